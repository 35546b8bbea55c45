/*
 * Loads a user's full profile and pages through that user's posts, likes and comments. The
 * constructor chosen sets one of two view roles: a View for the profile, or an InfoView for the
 * paged lists. The other field stays null, and each callback checks its own view before calling
 * it. Each of the four request kinds has its own loader field, filled from the application on
 * first use and reused afterwards. unSubscribe passes every loader field to
 * CommonUtils.clearIBeanLoader and drops the profile view.
 */
package com.bellefen.mecool.presenter.user;

import com.blankj.utilcode.util.GsonUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.LikeAndCommentsBean;
import com.bellefen.mecool.contract.user.UserInfoContract;
import com.bellefen.mecool.netbean.UserFullInfoNetBean;
import com.bellefen.mecool.netbean.UserInfoCommentsNetBean;
import com.bellefen.mecool.netbean.UserInfoLikesNetBean;
import com.bellefen.mecool.netbean.UserInfoPostsNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.resultbean.UserFullInfoBean;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class UserInfoPresenter implements UserInfoContract.Presenter {
    /**
     * Set only by the View constructor. The full-info callbacks deliver to it, and unSubscribe
     * clears it.
     */
    private UserInfoContract.View mView = null;
    /**
     * Set only by the InfoView constructor. The posts, likes and comments callbacks deliver to it.
     */
    private UserInfoContract.InfoView mInfoView = null;
    private IBeanLoader loaderOfGetUserFullInfo = null;
    private IBeanLoader loaderOfGetUserPosts = null;
    private IBeanLoader loaderOfGetUserLikes = null;
    private IBeanLoader loaderOfGetUserComments = null;

    public UserInfoPresenter(UserInfoContract.InfoView mInfoView) {
        this.mInfoView = mInfoView;
    }

    public UserInfoPresenter(UserInfoContract.View mView) {

        this.mView = mView;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mView = null;
        // The loader fields are not reset here, so a later request of the same kind reuses the
        // same loader and sets a new callback on it.
        CommonUtils.clearIBeanLoader(loaderOfGetUserFullInfo);
        CommonUtils.clearIBeanLoader(loaderOfGetUserPosts);
        CommonUtils.clearIBeanLoader(loaderOfGetUserLikes);
        CommonUtils.clearIBeanLoader(loaderOfGetUserComments);
    }

    @Override
    public void getUserFullInfo(int uid) {
        if (loaderOfGetUserFullInfo == null) {
            loaderOfGetUserFullInfo = BellefenApplication.getBeanLoader();
        }
        loaderOfGetUserFullInfo.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<UserFullInfoBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserFullInfoBean> bean) {
                UtilsLog.info("onHttpComplete :" + GsonUtils.toJson(bean));
                // A null result is dropped silently, so the profile view gets no fail call for it.
                if (mView == null || bean == null) {
                    return;
                }
                if (bean.code == 0) {
                    // The application cache is updated before the view is told, so code that
                    // reacts to getUserFullInfoSuccess can already read the new info from that
                    // cache.
                    BellefenApplication.cache().onUserFullInfoLoaded(bean.getDatalist());
                    mView.getUserFullInfoSuccess(bean.getDatalist());
                } else {
                    mView.getUserFullInfoFail(bean.getErrmsg());
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserFullInfoBean> bean) {
                UtilsLog.info("onCacheComplete :" + GsonUtils.toJson(bean));
                // Unlike the HTTP path, a cached reply is passed to the cache and the view without
                // checking its code.
                if (mView != null && bean != null) {
                    BellefenApplication.cache().onUserFullInfoLoaded(bean.getDatalist());
                    mView.getUserFullInfoSuccess(bean.getDatalist());
                }
            }
        });
        loaderOfGetUserFullInfo.loadHttp(new UserFullInfoNetBean(uid));
    }

    @Override
    public void getUserPosts(int uid, int page, int pageSize) {
        if (loaderOfGetUserPosts == null) {
            loaderOfGetUserPosts = BellefenApplication.getBeanLoader();
        }
        loaderOfGetUserPosts.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<ServerDynamicInfo>>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<ServerDynamicInfo>> bean) {
                if (mInfoView == null) {
                    return;
                }
                if (bean != null) {
                    if (bean.code == 0) {
                        // Posts, likes and comments all report through the same two InfoView
                        // methods, with no tag saying which list the data came from.
                        mInfoView.loadMoreUserInfoSuccess(bean.getDatalist());
                    } else {
                        mInfoView.loadMoreUserFail(bean.getErrmsg());
                    }
                }
            }

            // Cached pages are ignored for all three lists; only HTTP replies reach the InfoView.
            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<ServerDynamicInfo>> bean) {
            }
        });
        loaderOfGetUserPosts.loadHttp(new UserInfoPostsNetBean(uid, page, pageSize));
    }

    @Override
    public void getUserLikes(int uid, int page, int pageSize) {
        if (loaderOfGetUserLikes == null) {
            loaderOfGetUserLikes = BellefenApplication.getBeanLoader();
        }
        loaderOfGetUserLikes.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<LikeAndCommentsBean>>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<LikeAndCommentsBean>> bean) {
                // Same outcome as the posts path, but the InfoView null check sits inside each
                // code branch. A null bean again produces no call.
                if (bean != null) {
                    if (bean.code == 0) {
                        if (mInfoView != null) {
                            mInfoView.loadMoreUserInfoSuccess(bean.getDatalist());
                        }
                    } else {
                        if (mInfoView != null) {
                            mInfoView.loadMoreUserFail(bean.getErrmsg());
                        }
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<LikeAndCommentsBean>> bean) {
            }
        });
        // Likes and comments both parse into lists of LikeAndCommentsBean and differ only in the
        // net bean that selects the endpoint.
        loaderOfGetUserLikes.loadHttp(new UserInfoLikesNetBean(uid, page, pageSize));
    }

    @Override
    public void getUserComments(int uid, int page, int pageSize) {
        if (loaderOfGetUserComments == null) {
            loaderOfGetUserComments = BellefenApplication.getBeanLoader();
        }
        loaderOfGetUserComments.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<LikeAndCommentsBean>>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<LikeAndCommentsBean>> bean) {
                if (bean != null) {
                    if (bean.code == 0) {
                        if (mInfoView != null) {
                            mInfoView.loadMoreUserInfoSuccess(bean.getDatalist());
                        }
                    } else {
                        if (mInfoView != null) {
                            mInfoView.loadMoreUserFail(bean.getErrmsg());
                        }
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<LikeAndCommentsBean>> bean) {
            }
        });
        loaderOfGetUserComments.loadHttp(new UserInfoCommentsNetBean(uid, page, pageSize));
    }

}
