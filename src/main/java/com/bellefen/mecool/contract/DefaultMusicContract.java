/*
 * Declares one request: getAnyMusic asks for a single MusicBean, which reaches the view through
 * getAnyMusicSuccess, or an error message through getAnyMusicFail.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.MusicBean;

public interface DefaultMusicContract {

    interface View extends BaseView {
        void getAnyMusicSuccess(MusicBean result);
        void getAnyMusicFail(String errorMsg);
    }

    interface Presenter extends BasePresenter {

        void getAnyMusic();

    }
}
