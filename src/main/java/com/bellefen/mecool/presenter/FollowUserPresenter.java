/*
 * Sends follow and unfollow requests and loads follower and following lists, reporting results to
 * up to three optional views. Each constructor fills only some of the view fields, so every
 * callback checks its view for null before using it. Each operation takes its own loader from the
 * application on first use and sets a fresh callback on it per call, so the three kinds of request
 * keep separate handlers. Following lists, whether from the network or from the loader's cache,
 * are also passed to the application cache. setContainingActivity supplies the activity used when
 * a follow needs a login first.
 */
package com.bellefen.mecool.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.ILoadCallback;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.LOAD_STATE;
import com.bellefen.mecool.bean.FollowersBean;
import com.bellefen.mecool.bean.FollowingsBean;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.netbean.FollowUserNetBean;
import com.bellefen.mecool.netbean.FollowersNetBean;
import com.bellefen.mecool.netbean.FollowingsNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserBean;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class FollowUserPresenter implements FollowUserContract.Presenter {

    /**
     * Values for the type argument of followUser; the type is sent in FollowUserNetBean and handed
     * back to followSuccess on success.
     */
    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_UNFOLLOW = 0;

    private IBeanLoader loaderFollowUser;
    private IBeanLoader loaderGetFollowers;
    private IBeanLoader loaderGetFollowings;
    private FollowUserContract.View mView;
    private FollowUserContract.ViewOfFollower mViewOfFollowers;
    private FollowUserContract.ViewOfFollowing mViewOfFollowings;
    /**
     * Read only when followUser has to show the login screen; stays null unless
     * setContainingActivity was called.
     */
    private Activity activity;

    /**
     * Returns this so the call can be chained onto a constructor.
     */
    public FollowUserPresenter setContainingActivity(Activity activity){
        this.activity = activity;
        return this;
    }
    /**
     * Only the followings view is set, so follow results and follower lists reach no view from
     * this presenter.
     */
    public FollowUserPresenter(FollowUserContract.ViewOfFollowing view){
        mViewOfFollowings = view;
    }

    public FollowUserPresenter(FollowUserContract.View view){
        mView = view;

    }
    public FollowUserPresenter(FollowUserContract.View mView,FollowUserContract.ViewOfFollower mViewOfFollowers){
        this.mView = mView;
        this.mViewOfFollowers= mViewOfFollowers;
    }

    @Override
    public void followUser(int followedid,final int type) {
        // Without a login no request is sent; showLogin gets REQ_LOGIN_FOLLOW as its request code
        // and no view callback runs.
        if(CommonUtils.isNeedLogin()){
            LoginUtil.showLogin(activity,Constant.REQ_LOGIN_FOLLOW);
            return;
        }
        if(loaderFollowUser==null)
            loaderFollowUser = BellefenApplication.getBeanLoader();
        loaderFollowUser.setCallback(new ILoadCallback<BaseResultBean3<UserBean>>() {
            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<UserBean> baseResultBean3) {
                UtilsLog.info("onHttpComplete :"+GsonUtils.toJson(baseResultBean3));
                // A null result calls no view method, while a non-zero code reports the server's
                // errmsg through followFail.
                if(baseResultBean3!=null) {
                    if(baseResultBean3.code == 0){
                        if(mView!=null){
                            mView.followSuccess(type);
                        }
                    }else{
                        if(mView!=null){
                            mView.followFail(baseResultBean3.getErrmsg());
                        }
                    }
                }
            }

            @Override
            public void onCacheComplete(LOAD_STATE state, BaseResultBean3<UserBean> baseResultBean3) {

            }
        });
        loaderFollowUser.loadHttp(new FollowUserNetBean(followedid,type));
    }

    @Override
    public void getFollowers(String usercode) {
        if(loaderGetFollowers==null)
            loaderGetFollowers = BellefenApplication.getBeanLoader();
        loaderGetFollowers.setCallback(new ILoadCallback<BaseResultBean3<List<FollowersBean>>>(){
            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<List<FollowersBean>> baseResultBean3) {
                UtilsLog.info("onHttpComplete :" + GsonUtils.toJson(baseResultBean3));
                // As in followUser, a null result is dropped silently rather than reported as a
                // failure.
                if (baseResultBean3 != null) {
                    if (baseResultBean3.code == 0) {
                        if(mViewOfFollowers!=null)
                            mViewOfFollowers.getFollowersSuccess(baseResultBean3.getDatalist());
                    } else {
                        if(mViewOfFollowers!=null)
                            mViewOfFollowers.getFollowerFail(baseResultBean3.getErrmsg());
                    }
                }
            }

            // As on the HTTP path, the cached list goes only to a followers view that is set.
            @Override
            public void onCacheComplete(LOAD_STATE state, BaseResultBean3<List<FollowersBean>> baseResultBean3) {
                if (baseResultBean3 != null) {
                    if (CollectionUtils.isNotEmpty(baseResultBean3.getDatalist())) {
                           if(mViewOfFollowers!=null)
                               mViewOfFollowers.getFollowersSuccess(baseResultBean3.getDatalist());
                    }
                }
            }
        });
        loaderGetFollowers.loadHttp(new FollowersNetBean(usercode));



    }

    @Override
    public void getFollowings(String usercode) {
        if(loaderGetFollowings==null)
            loaderGetFollowings = BellefenApplication.getBeanLoader();
        loaderGetFollowings.setCallback(new ILoadCallback<BaseResultBean3<List<FollowingsBean>>>(){
            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<List<FollowingsBean>> baseResultBean3) {
                UtilsLog.info("onHttpComplete :" + GsonUtils.toJson(baseResultBean3));
                // This early return also skips the cache update, so an HTTP reply after
                // unSubscribe leaves the application cache untouched, whereas the cache path below
                // still updates it with no view set.
                if(mViewOfFollowings==null)
                    return;
                if (baseResultBean3 != null) {
                    if (baseResultBean3.code == 0) {
                        // The application cache is updated before the view, and the list is passed
                        // on even when it is empty or null, unlike the cache path, which requires
                        // a non-empty list.
                        BellefenApplication.cache().onFollowingsLoaded(baseResultBean3.getDatalist());
                        mViewOfFollowings.getFollowingsSuccess(baseResultBean3.getDatalist());
                    } else {
                        mViewOfFollowings.getFollowingFail(baseResultBean3.getErrmsg());
                    }
                }
            }

            // The cached list also refreshes the shared cache, and goes only to a followings view
            // that is set.
            @Override
            public void onCacheComplete(LOAD_STATE state, BaseResultBean3<List<FollowingsBean>> baseResultBean3) {
                if (baseResultBean3 != null) {
                    if (CollectionUtils.isNotEmpty(baseResultBean3.getDatalist())) {
                        BellefenApplication.cache().onFollowingsLoaded(baseResultBean3.getDatalist());
                        if(mViewOfFollowings!=null)
                            mViewOfFollowings.getFollowingsSuccess(baseResultBean3.getDatalist());
                    }
                }
            }
        });
        loaderGetFollowings.loadHttp(new FollowingsNetBean(usercode));

    }

    /**
     * Empty because each request method creates its loader on first use.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Each loader is checked for null, so this works when some requests were never made and
        // when it is called more than once.
        mView = null;
        mViewOfFollowers = null;
        mViewOfFollowings = null;
        if(loaderFollowUser!=null){
            loaderFollowUser.setCallback(null);
            loaderFollowUser = null;
        }
        if(loaderGetFollowers!=null){
            loaderGetFollowers.setCallback(null);
            loaderGetFollowers = null;
        }
        if(loaderGetFollowings!=null){
            loaderGetFollowings.setCallback(null);
            loaderGetFollowings = null;
        }
    }
}
