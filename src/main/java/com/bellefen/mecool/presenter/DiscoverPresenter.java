/*
 * Loads the discover page and its recommended games from the server. It keeps a copy both in the
 * database, through GamesDbUtils, and in the in-memory cache under the key "discoverPage".
 * getDiscoverPage stores the whole page, getRecommendedGames updates only the recommended list
 * inside a page that is already cached, and getDiscoverFromLocal reads the stored page back from
 * the database without a request. Server callbacks check mView before each view call, but their
 * database and cache writes still run after unSubscribe clears it.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.DiscoverPageBean;
import com.bellefen.mecool.contract.DiscoverContract;
import com.bellefen.mecool.netbean.DiscoverPageNetBean;
import com.bellefen.mecool.netbean.RecommededGamesNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.utils.database.GamesDbUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPresenter implements DiscoverContract.Presenter {
    DiscoverContract.View mView;
    /**
     * Only added to, and emptied in unSubscribe; nothing reads it.
     */
    List<IBeanLoader> loaders;

    public DiscoverPresenter(DiscoverContract.View mView) {
        this.mView = mView;
        subscribe();
    }

    @Override
    public void subscribe() {
        loaders = new ArrayList<>();
    }

    /**
     * A null result reports the network error string rather than the generic wrong message.
     */
    @Override
    public void getRecommendedGames() {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<GameBean>>>() {

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> obj) {
                if (obj != null) {
                    if (obj.code == 0) {
                        if (mView != null) {
                            mView.getRecommendedGamesSuccess(obj.getDatalist());
                        }
                        //添加到数据库
                        GamesDbUtils.addRecommendedGamesToDB(obj.getDatalist());
                        //添加到缓存
                        DiscoverPageBean discoverPageBean = CacheMemoryStaticUtils.get("discoverPage");
                        // The cache is patched only when a page is already there. With no cached
                        // page, the recommended list goes to the database alone and no partial
                        // page is created. For example, after getDiscoverPage has succeeded once,
                        // a later recommended list replaces the recommended part of that cached
                        // bean.
                        if (discoverPageBean != null) {
                            discoverPageBean.setRecommended(obj.getDatalist());
                            CacheMemoryStaticUtils.put("discoverPage", discoverPageBean);
                        }
                    } else {
                        if (mView != null) {
                            mView.getRecommendedGamesFail(obj.getErrmsg());
                        }
                    }
                } else if (mView != null) {
                    mView.getRecommendedGamesFail(StringUtils.getString(R.string.login_network_error));
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> obj) {
            }

        });
        beanLoader.loadHttp(new RecommededGamesNetBean());
        loaders.add(beanLoader);
    }

    /**
     * On code 0 the view is told first, and then the page is written to the database and put in
     * the cache. This replaces any cached page, including one patched by getRecommendedGames.
     */
    @Override
    public void getDiscoverPage() {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<DiscoverPageBean>>() {

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<DiscoverPageBean> obj) {
                if (obj != null) {
                    if (obj.code == 0) {
                        if (mView != null) {
                            mView.getDiscoverPageSuccess(obj.getDatalist());
                        }
                        //添加到数据库
                        GamesDbUtils.addDiscoverPageToDB(obj.getDatalist());
                        //添加到缓存
                        CacheMemoryStaticUtils.put("discoverPage", obj.getDatalist());
                    } else {
                        if (mView != null) {
                            mView.getDiscoverPageFail(obj.getErrmsg());
                        }
                    }
                } else if (mView != null) {
                    mView.getDiscoverPageFail(StringUtils.getString(R.string.login_network_error));
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<DiscoverPageBean> obj) {
            }

        });
        beanLoader.loadHttp(new DiscoverPageNetBean());
        loaders.add(beanLoader);
    }

    /**
     * Runs synchronously, with no network request. mView is used without a null check, so this
     * should only be called while a view is attached. On a hit the page is also cached, so a later
     * getRecommendedGames can patch it.
     */
    @Override
    public void getDiscoverFromLocal() {
        DiscoverPageBean discoverPageBean = GamesDbUtils.findDiscoverPageBeanFromDB();
        if (discoverPageBean == null) {
            mView.getDiscoverPageFail("本地数据为空");
        } else {
            mView.getDiscoverPageSuccess(discoverPageBean);
            //添加到缓存
            CacheMemoryStaticUtils.put("discoverPage", discoverPageBean);
        }

    }


    /**
     * Clearing the view is what stops callbacks from reaching the screen; emptying the list only
     * drops the references.
     */
    @Override
    public void unSubscribe() {
        mView = null;
        if (CollectionUtils.isNotEmpty(loaders)) loaders.clear();
    }
}
