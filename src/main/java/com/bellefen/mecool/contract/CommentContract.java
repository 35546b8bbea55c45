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
         * The comment id, clicking user and current like count and state come back alongside the
         * result, so the view can find and update the right row.
         */
        void userClickCommentLikeSuccess(CommentLikeResultBean result,
                                         int commentId, int clickUserId, int currentLikeCount, int currentLikeState);
        void userClickCommentLikeFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {
        
        void getPostCommentList(int postId, int page);

        /**
         * The reply user id and comment type let one call post both top-level comments and
         * replies.
         */
        void userCommentPost(int postId, String content, int userId, int replyUserId, int commentType);

        void userClickCommentLike(int commentId, int userId, int postOwnerUserId, int postId,
                                  int page, int position, int currentLikeState);

    }

}
