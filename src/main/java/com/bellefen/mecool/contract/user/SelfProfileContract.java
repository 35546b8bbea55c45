package com.bellefen.mecool.contract.user;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.resultbean.UserBean;

import java.util.Map;

/**
 * Contract for viewing and editing the logged-in user's own profile, including avatar and cover
 * uploads.
 */
public interface SelfProfileContract {

    /**
     * Each presenter call reports back through one success callback or one failure callback
     * carrying a message.
     */
    interface View extends BaseView {
        /**
         * 获取 UserBean
         * @param userBean
         */
        void getSelfProfileSuccess(UserBean userBean);

        /**
         * 获取 UserBean 发生错误
         * @param message
         */
        void getSelfProfileFail(String message);

        /**
         * 修改 UserBean 成功
         * @param message
         */
        void saveProfileSuccess(String message);

        /**
         * 修改 UserBean 发生错误
         * @param message
         */
        void saveProfileFail(String message);

        /**
         * 上传头像 成功
         * @param url
         */
        void uploadAvatarSuccess(String url);

        /**
         * 上传封面 成功
         * @param url
         */
        void uploadCoverSuccess(String url);

        /**
         * 上传图片 发生错误
         * @param message
         */
        void uploadFail(String message);

    }

    /**
     * Loading, saving and uploading are separate calls, so the view may receive their callbacks in
     * any order.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取 用户个人资料
         */
        void getSelfProfile();

        /**
         * 保存 用户个人资料
         * @param map
         */
        void saveSelfProfile(Map<String,String> map);

        /**
         * 上传 图片
         * @param uploadCode
         * @param uploadKey
         * @param filePath
         */
        void uploadImage(int uploadCode,String uploadKey,String filePath);

    }

}
