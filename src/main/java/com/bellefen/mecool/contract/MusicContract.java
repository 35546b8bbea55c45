/*
 * Declares a MusicBean list whose view adds nothing to BaseDatasView and whose presenter fetches
 * by a count alone.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseDatasView;
import com.bellefen.mecool.bean.MusicBean;

public interface MusicContract {

    interface View extends BaseDatasView<MusicBean> {

    }

    interface Presenter extends BasePresenter {

        void getMusicList(int number);

    }

}
