/*
 * Declares one fetch of a post's full details, taking the post id as a String and answering with a
 * VideoDetailBean or an error message.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.VideoDetailBean;

public interface VideoDetailContract {

    interface View extends BaseView {

        void getPostFullInfoSuccess(VideoDetailBean videoDetailBean);
        void getPostFullInfoFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        void getPostFullInfo(String postId);

    }

}
