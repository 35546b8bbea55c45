/*
 * Sends a feedback form and uploads its images to OSS, reporting each result to the view.
 * addFeedback posts the map through a loader made in subscribe. uploadImage pushes one file per
 * call through UploadManager and reports percent progress; on success it stores the public image
 * URL in the bean and marks it uploaded. unSubscribe drops the view, then detaches and releases
 * the loader.
 */
package com.bellefen.mecool.presenter;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.FeedbackImageBean;
import com.bellefen.mecool.contract.FeedbackContract;
import com.bellefen.mecool.listener.UploadHeadPictureListener;
import com.bellefen.mecool.manager.UploadManager;
import com.bellefen.mecool.netbean.FeedbackNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FeedbackPresenter implements FeedbackContract.Presenter {
    private FeedbackContract.View mView;
    private IBeanLoader mLoader;
    int mCurrSize;
    int mTotalSize;

    public FeedbackPresenter(FeedbackContract.View view) {
        this.mView = view;
        subscribe();
    }

    @Override
    public void subscribe() {
        mLoader = BellefenApplication.getBeanLoader();
    }

    /**
     * The map is passed unchanged to FeedbackNetBean. This callback calls mView without a null
     * check, and mLoader is null after unSubscribe, so this method is for use only while
     * subscribed.
     */
    @Override
    public void addFeedback(Map<String, String> map) {

        mLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<UserBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> obj) {
                // A failed request delivers no result, which has no errmsg of its own.
                if (obj == null) {
                    mView.addFeedbackFail(StringUtils.getString(R.string.wrong));
                } else if (obj.code == 0) {
                    mView.addFeedbackSuccess();
                } else {
                    mView.addFeedbackFail(obj.getErrmsg());
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> obj) {

            }

        });
        mLoader.loadHttp(new FeedbackNetBean(map));
    }

    @Override
    public void uploadImage(FeedbackImageBean bean) {
        UploadManager.getInstance().initOss();
        // The bean's ossKey names the uploaded object and imgPath is the local file. The bean
        // itself is captured, so each callback can report which image it concerns.
        UploadManager.getInstance().asyncUploadHeadPicture(bean.getOssKey(), new File(bean.getImgPath()), new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The upload goes on after the screen is left, and unSubscribe clears mView.
                if (mView == null) return;
                // For example, 300 of 1200 bytes gives 25. The long product is cast to int only
                // after dividing.
                mView.uploadProgress((int) (currentSize * 100 / totalSize), bean);
            }
        }, new UploadHeadPictureListener() {
            @Override
            synchronized public void onSuccess() {
                // The bean is updated before the view check, so an image that finishes after the
                // screen is left is still marked uploaded. Its URL is the image URL prefix
                // followed by the key.
                String imgUrl = API.getImgUrlPrefix() + bean.getOssKey();
                bean.setImgUrl(imgUrl);
                bean.setUploadSuccessful(true);
                if (mView == null) return;
                mView.uploadImageSuccess(bean);
            }

            @Override
            public void onFailure() {
                if (mView == null) return;
                mView.uploadImageFail("Upload Fail");
            }
        });
    }

    @Override
    public void uploadMultiImage(List<LocalMedia> selectedImgList) {

    }

    /**
     * mLoader's callback is cleared before the field is dropped, so the loader no longer holds a
     * callback into this presenter.
     */
    @Override
    public void unSubscribe() {
        if (mView != null) mView = null;
        if (mLoader != null) {
            mLoader.setCallback(null);
            mLoader = null;
        }
    }

}
