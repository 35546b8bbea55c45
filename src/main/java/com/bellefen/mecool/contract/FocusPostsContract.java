/*
 * Declares a ServerDynamicInfo list screen whose view adds nothing to BaseDatasView and whose
 * presenter has a single fetch taking operatetype and number.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseDatasView;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;

public interface FocusPostsContract {

    interface View extends BaseDatasView<ServerDynamicInfo> {

    }

    interface Presenter extends BasePresenter {
        void getFocusPostList(int operatetype, int number);
    }

}
