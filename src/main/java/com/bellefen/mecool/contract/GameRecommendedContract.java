package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseDatasView;
import com.bellefen.mecool.resultbean.VideoListResultBean;

import java.util.List;

public interface GameRecommendedContract {

    /**
     * Auto-loaded pages arrive in their own callback so the view can append them apart from a
     * manual refresh.
     */
    interface View extends BaseDatasView<VideoListResultBean.DatalistBean> {
        void autoLoadMoreSuccess(List<VideoListResultBean.DatalistBean> result);
    }

    interface Presenter extends BasePresenter {

        /**
         * With isRefresh set, the result replaces the list instead of adding to it.
         */
        void getRecommendPostList(int page, int pageSize, boolean isRefresh);
        void autoLoadMore(int page);
        void manualGetRecommendedList(int page, int pageSize);

    }

}
