/*
 * Loads lists of ServerDynamicInfo posts and routes each reply to a FocusPostsContract view, using
 * a request bean whose suffix is replaced and logging at debug level. getFocusPostList sets a
 * callback on a loader taken from the application, then starts the HTTP request. The callback maps
 * the reply onto refresh, load-more, empty or failure view calls, using the operation type
 * captured at call time. subscribe, run by the constructor, holds a loader in the field, and
 * unSubscribe drops the view and that loader's callback.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.ILoadCallback;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.LOAD_STATE;
import com.bellefen.mecool.contract.FocusPostsContract;
import com.bellefen.mecool.netbean.FocusPostsNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class FocusPostsPresenter2 implements FocusPostsContract.Presenter {

    /**
     * Set by subscribe and cleared by unSubscribe; getFocusPostList uses a separate local loader
     * of the same name instead.
     */
    private IBeanLoader loader;
    private FocusPostsContract.View mView;

    public FocusPostsPresenter2(FocusPostsContract.View view){
        mView = view;

        subscribe();
    }

    @Override
    public void getFocusPostList(final int operatetype, int number){
        UtilsLog.debug("getFocusPostList");
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        loader.setCallback(new ILoadCallback<BaseResultBean3<List<ServerDynamicInfo>>>(){

            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<List<ServerDynamicInfo>> baseResultBean3) {
                UtilsLog.debug("FocusPostsPresenter2: onHttpComplete");
                UtilsLog.debug(GsonUtils.toJson(baseResultBean3));
                // After unSubscribe mView is null, so late replies are dropped without a view
                // call.
                if (mView == null)
                    return;
                if(baseResultBean3!=null) {
                    if(baseResultBean3.code == 0){
                        // Example: a refresh with an empty or null list calls noneData; any other
                        // operation type is load-more, and an empty list there calls noneMore.
                        if(operatetype == Constant.OPERATE_REFRESH){
                            if(CollectionUtils.isNotEmpty(baseResultBean3.getDatalist())){
                                mView.refreshSuccess(baseResultBean3.getDatalist());
                            }else{
                                mView.noneData();
                            }
                        }else{
                            if(CollectionUtils.isNotEmpty(baseResultBean3.getDatalist())){
                                mView.loadMoreSuccess(baseResultBean3.getDatalist());
                            }else{
                                mView.noneMore();
                            }
                        }
                    }else{
                        mView.fail(baseResultBean3.getErrmsg());
                    }
                }else{
                    mView.fail(StringUtils.getString(R.string.login_network_error));
                }
            }

            @Override
            public void onCacheComplete(LOAD_STATE loadstate, BaseResultBean3<List<ServerDynamicInfo>> listBaseResultBean3) {

            }

        });
        // The anonymous subclass keeps the operation type and number but returns
        // "getrecommendpostlist" from getSuffix, so it differs from a plain FocusPostsNetBean only
        // in what getSuffix returns.
        loader.loadHttp(new FocusPostsNetBean(operatetype,number){
            @Override
            public String getSuffix() {
                return "getrecommendpostlist";
            }
        });
    }

    @Override
    public void subscribe() {
        loader =BellefenApplication.getBeanLoader();
    }

    @Override
    public void unSubscribe() {
        // Needs loader to be non-null; calling this twice throws NullPointerException on the
        // second call.
        mView = null;
        loader.setCallback(null);
        loader = null;

    }
}
