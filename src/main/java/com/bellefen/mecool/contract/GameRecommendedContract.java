/*
 * Declares a paged list of VideoListResultBean items with three ways to fetch, and an extra view
 * callback for automatically loaded pages.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseDatasView;
import com.bellefen.mecool.resultbean.VideoListResultBean;

import java.util.List;

public interface GameRecommendedContract {

    interface View extends BaseDatasView<VideoListResultBean.DatalistBean> {
        void autoLoadMoreSuccess(List<VideoListResultBean.DatalistBean> result);
    }

    interface Presenter extends BasePresenter {

        /**
         * With isAuto set, a load-more result goes to autoLoadMoreSuccess, not loadMoreSuccess.
         */
        void getRecommendPostList(int operateType, int number, boolean isAuto);
        /**
         * Takes only a count, unlike getRecommendPostList and manualGetRecommendedList, which also
         * take an operate type.
         */
        void autoLoadMore(int number);
        void manualGetRecommendedList(int operateType, int number);

    }

}
