package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseDatasView;
import com.bellefen.mecool.resultbean.CommentLikeResultBean;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.resultbean.CommentSendResultBean;

public interface CommentContract {

    /**
     * The list view takes the comment entries of CommentResultBeen; new pages of comments arrive
     * through the BaseDatasView callbacks.
     */
    interface View extends BaseDatasView<CommentResultBeen.DatalistBean> {

        void userCommentPostSuccess(CommentSendResultBean result);
        void userCommentPostFail(String errorMsg);

        /**
         * The comment ids and the row positions come back alongside the result, so the view can
         * find and update the right row.
         */
        void userClickCommentLikeSuccess(CommentLikeResultBean result,
                                         int level1CommentId, int commentId, int firstLevelPosition, int secondLevelPosition);
        void userClickCommentLikeFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {
        
        void getPostCommentList(int postId, int page);

        /**
         * The comment, parent and target user ids let one call post both top-level comments and
         * replies.
         */
        void userCommentPost(int postId, String content, int commentId, int parentId, int targetUserId);

        void userClickCommentLike(int level1CommentId, int commentId, int postId, int state,
                                  int targetUserId, int firstLevelPosition, int secondLevelPosition);

    }

}
