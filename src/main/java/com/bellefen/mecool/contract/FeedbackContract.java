/*
 * Declares image uploads, reported per FeedbackImageBean with progress, and a separate addFeedback
 * call that sends form fields as a map of string params.
 */
package com.bellefen.mecool.contract;

import com.luck.picture.lib.entity.LocalMedia;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.FeedbackImageBean;

import java.util.List;
import java.util.Map;

public interface FeedbackContract {

    interface View extends BaseView {

        /**
         * Passes the image bean with the progress value so the view can tell which upload the
         * progress belongs to.
         */
        void uploadProgress(int progress, FeedbackImageBean imageFile);
        void uploadImageSuccess(FeedbackImageBean imageFile);
        void uploadImageFail(String errorMsg);

        void addFeedbackSuccess();
        void addFeedbackFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        void uploadMultiImage(List<LocalMedia> localMediaList);

        void uploadImage(FeedbackImageBean feedbackImageBean);

        void addFeedback(Map<String,String> params);

    }
}
