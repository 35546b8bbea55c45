/*
 * The presenter's parameterless getSelfBaseInfo starts a fetch of the signed-in user's basic data.
 * The view then gets either a UserBean, to show name and avatar, or a failure message.
 */
package com.bellefen.mecool.contract.user;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.resultbean.UserBean;

public interface SettingContract {

    interface View extends BaseView {

        void showNameAndAvatar(UserBean userBean);

        /**
         * 获取 登录用户的基本资料 失败
         * @param message
         */
        void getSelfBaseInfoFail(String message);

    }

    interface Presenter extends BasePresenter {

        void getSelfBaseInfo();

    }

}
