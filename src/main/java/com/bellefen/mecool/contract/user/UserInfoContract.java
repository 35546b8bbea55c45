package com.bellefen.mecool.contract.user;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.resultbean.UserFullInfoBean;

import java.util.List;

/**
 * Contract for another user's profile page: one full-info load plus paged post, like and comment
 * lists.
 */
public interface UserInfoContract {

    /**
     * Receives the result of getUserFullInfo.
     */
    interface View extends BaseView {

        /**
         * 获取 UserFullInfoBean
         * @param userFullInfoBean
         */
        void getUserFullInfoSuccess(UserFullInfoBean userFullInfoBean);

        /**
         * 获取 UserFullInfoBean 失败
         * @param message
         */
        void getUserFullInfoFail(String message);

    }

    /**
     * Separate view for the paged tabs; the list element type depends on which presenter method
     * ran.
     */
    interface InfoView extends BaseView {

        /**
         * 加载更多 List<PostBean>/List<LikeBean>/List<CommentBean>
         * @param infoBeans
         */
        void loadMoreUserInfoSuccess(List<?> infoBeans);

        /**
         * 加载更多 List<PostBean>/List<LikeBean>/List<CommentBean> 失败
         * @param message
         */
        void loadMoreUserFail(String message);

        /**
         * 结束加载更多
         */
        void noMore();

    }

    /**
     * The three paged methods share userId, page and pagesize and deliver to InfoView, which ends
     * paging through noMore.
     */
    interface Presenter extends BasePresenter {

        /**
         * 获取 UserFullInfoBean
         * @param userId
         */
        void getUserFullInfo(int userId);

        /**
         * 获取 List<PostBean>
         * @param userId
         * @param page
         * @param pagesize
         */
        void getUserPosts(int userId,int page,int pagesize);

        /**
         * 获取 List<LikeBean>
         * @param userId
         * @param page
         * @param pagesize
         */
        void getUserLikes(int userId,int page,int pagesize);

        /**
         * 获取 List<CommentBean>
         * @param userId
         * @param page
         * @param pagesize
         */
        void getUserComments(int userId,int page,int pagesize);

    }

}
