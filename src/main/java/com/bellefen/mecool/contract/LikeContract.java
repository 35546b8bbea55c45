/*
 * Declares a single like request taking a post id and a state, answered with a LikeAfterBean or an
 * error message.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.LikeAfterBean;

public interface LikeContract {

    interface View extends BaseView {

        void likeSuccess(LikeAfterBean result);
        void likeFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        void like(int postId, int state);

    }

}
