/*
 * Pairs a presenter and a view that add nothing to their base interfaces.
 */
package com.bellefen.mecool.contract.message;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;

public interface ChatContract {

    interface Presenter extends BasePresenter{

    }

    interface View extends BaseView{

    }

}
