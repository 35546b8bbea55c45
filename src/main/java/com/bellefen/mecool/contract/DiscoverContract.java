/*
 * Declares the discover screen's two loads, a recommended GameBean list and a DiscoverPageBean,
 * each with its own success and fail callback on the view.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.DiscoverPageBean;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.List;

public interface DiscoverContract {

    interface View extends BaseView {

        void getRecommendedGamesSuccess(List<GameBean> recommendedGameList);
        void getRecommendedGamesFail(String errorMsg);

        void getDiscoverPageSuccess(DiscoverPageBean discoverPageBean);
        void getDiscoverPageFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        void getRecommendedGames();
        void getDiscoverPage();
        /**
         * Has no matching callback of its own, so the implementing presenter decides which View
         * method reports its result.
         */
        void getDiscoverFromLocal();

    }

}
