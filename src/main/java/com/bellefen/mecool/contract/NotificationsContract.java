package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.NotificationBean;

import java.util.List;

/**
 * Uses timestamp paging instead of page numbers.
 */
public interface NotificationsContract {

    interface View extends BaseView {

        void refreshSuccess(List<NotificationBean> data);
        void loadMoreSuccess(List<NotificationBean> data);
        void fail(String errorMsg);

        void replySuccess();
        void replyFail(String errorMsg);

        /**
         * noneMore means later pages are empty, while noneData means there is nothing at all.
         */
        void noneMore();
        void noneData();

    }

    interface Presenter extends BasePresenter {

        /**
         * lastTimestamp marks where the next page starts; refresh and auto-load results come back
         * through different callbacks.
         */
        void getNotifications(boolean isRefreshData, long lastTimestamp, boolean isAutoLoadMore);
        void reply(int commentId, int postId, int replyUserId, int sendUserId, String content);

    }

}
