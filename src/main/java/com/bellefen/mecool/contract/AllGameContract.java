/*
 * Declares two separate game-list requests, recent and favorite, each answered by its own success
 * callback with a GameBean list or its own fail callback with an error message.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.List;

public interface AllGameContract {

    interface View extends BaseView {

        void getRecentGamesSuccess(List<GameBean> recentGames);
        void getRecentGamesFail(String errorMsg);

        void getFavoriteGamesSuccess(List<GameBean> favoriteGames);
        void getFavoriteGamesFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        void getRecentGames();
        void getFavoriteGames();

    }

}
