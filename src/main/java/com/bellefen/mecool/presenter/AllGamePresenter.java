/*
 * Fetches two game lists, the recently played and the favorite games, and hands each result to the
 * view. Each request takes a loader from BellefenApplication and sets a callback that maps the
 * outcome to the view's success or fail method. It then starts the HTTP load and keeps the loader
 * in a list. Callbacks check mView before each call, so once unSubscribe sets it to null any late
 * result is dropped. The constructor calls subscribe, which must run before either request because
 * it creates the list.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.contract.AllGameContract;
import com.bellefen.mecool.netbean.FavoriteGamesNetBean;
import com.bellefen.mecool.netbean.RecentGamesNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.ArrayList;
import java.util.List;

public class AllGamePresenter implements AllGameContract.Presenter {
    AllGameContract.View mView;
    /**
     * Loaders started by this presenter; the code only adds to this list and empties it, and never
     * reads from it.
     */
    List<IBeanLoader> loaders;

    public AllGamePresenter(AllGameContract.View mView) {
        this.mView = mView;
        subscribe();
    }

    @Override
    public void subscribe() {
        loaders = new ArrayList<>();

    }

    /**
     * A code of 0 passes the data list to the view, and any other code passes the server's errmsg.
     * Cache results are ignored, since onCacheComplete does nothing.
     */
    @Override
    public void getRecentGames() {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<GameBean>>>() {

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> obj) {
                // A null result means the request failed; it is reported with a generic message.
                if (obj != null) {
                    if (obj.code == 0) {
                        if (mView != null) {
                            mView.getRecentGamesSuccess(obj.getDatalist());
                        }
                    } else {
                        if (mView != null) {
                            mView.getRecentGamesFail(obj.getErrmsg());
                        }
                    }
                } else if (mView != null) {
                    mView.getRecentGamesFail(StringUtils.getString(R.string.wrong));
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> obj) {

            }

        });
        beanLoader.loadHttp(new RecentGamesNetBean());
        loaders.add(beanLoader);
    }

    /**
     * Follows the same flow as getRecentGames, but with the favorite-games request and the view's
     * favorite callbacks. A null result also gets the generic wrong message.
     */
    @Override
    public void getFavoriteGames() {
        //收藏的游戏
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<GameBean>>>() {

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> obj) {
                if (obj != null) {
                    if (obj.code == 0) {
                        if (mView != null) {
                            mView.getFavoriteGamesSuccess(obj.getDatalist());
                        }
                    } else {
                        if (mView != null) {
                            mView.getFavoriteGamesFail(obj.getErrmsg());
                        }
                    }
                } else if (mView != null) {
                    mView.getFavoriteGamesFail(StringUtils.getString(R.string.wrong));
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> obj) {

            }

        });
        beanLoader.loadHttp(new FavoriteGamesNetBean());
        loaders.add(beanLoader);
    }

    /**
     * Dropping the view is what mutes pending callbacks, because each one checks mView first.
     * Emptying the list only releases the references held here.
     */
    @Override
    public void unSubscribe() {
        mView = null;
        if (CollectionUtils.isNotEmpty(loaders)) loaders.clear();
    }
}
