/*
 * Declares a paged NotificationBean list with refresh and load-more results on separate callbacks,
 * plus a reply call with its own success and fail pair.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.NotificationBean;

import java.util.List;

public interface NotificationsContract {

    interface View extends BaseView {

        void refreshSuccess(List<NotificationBean> data);
        void loadMoreSuccess(List<NotificationBean> data);
        void fail(String errorMsg);

        void replySuccess();
        void replyFail(String errorMsg);

        /**
         * Empty results get their own callbacks, apart from fail and its error message.
         */
        void noneMore();
        void noneData();

    }

    interface Presenter extends BasePresenter {

        /**
         * readid marks where the next page starts; refresh and load-more results come back
         * through different callbacks.
         */
        void getNotifications(boolean isBefore, long readid, boolean refresh);
        /**
         * Takes the same ids as CommentContract's userCommentPost but in a different order, with
         * content last.
         */
        void reply(int targetUserId, int postId, int parentId, int commentId, String content);

    }

}
