/*
 * Declares follow and unfollow actions plus fetching a user's followings and followers, with one
 * view interface per result kind so a screen implements only the callbacks it needs.
 */
package com.bellefen.mecool.contract;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.FollowersBean;
import com.bellefen.mecool.bean.FollowingsBean;

import java.util.List;

public interface FollowUserContract {

    interface View extends BaseView {

        void followSuccess(int followState);
        void followFail(String errorMsg);

    }

    interface ViewOfFollowing extends BaseView {

        void getFollowingsSuccess(List<FollowingsBean> followings);
        void getFollowingFail(String errorMsg);

    }

    interface ViewOfFollower extends BaseView {

        void getFollowersSuccess(List<FollowersBean> followers);
        void getFollowerFail(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        /**
         * Passes the follow type, TYPE_FOLLOW or TYPE_UNFOLLOW, which followSuccess gives back.
         */
        void followUser(int followedId, int type);
        /**
         * Takes the user id as a String, while followUser takes followedId as an int.
         */
        void getFollowings(String userId);
        void getFollowers(String userId);

    }

}
