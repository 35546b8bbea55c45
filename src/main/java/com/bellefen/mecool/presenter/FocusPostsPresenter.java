/*
 * Loads lists of ServerDynamicInfo posts through FocusPostsNetBean and routes each server reply to
 * the matching FocusPostsContract view callback. getFocusPostList sets a callback on a loader
 * taken from the application, then starts the HTTP request. The callback chooses refresh or
 * load-more handling from the operation type captured when the call was made. The constructor runs
 * subscribe, which stores a loader in the field, and unSubscribe drops the view and that loader's
 * callback; replies that arrive later are ignored.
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

public class FocusPostsPresenter implements FocusPostsContract.Presenter {

    /**
     * Set by subscribe and cleared by unSubscribe; getFocusPostList does not read it but takes its
     * own loader into a local variable of the same name.
     */
    IBeanLoader loader;
    FocusPostsContract.View mView;

    public FocusPostsPresenter(FocusPostsContract.View view){
        mView = view;

        subscribe();
    }

    @Override
    public void getFocusPostList(final int operatetype, int number){
        UtilsLog.info("getFocusPostList");
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        // The callback is set before loadHttp runs, so the handler is in place when the request
        // starts.
        loader.setCallback(new ILoadCallback<BaseResultBean3<List<ServerDynamicInfo>>>(){
            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<List<ServerDynamicInfo>> baseResultBean3) {
                UtilsLog.info("onHttpComplete :"+ GsonUtils.toJson(baseResultBean3));
                // mView is null after unSubscribe, so a reply arriving later makes no view call.
                if (mView == null)
                    return;
                // A null result, from a failed request, is reported through fail.
                if(baseResultBean3!=null) {
                    if(baseResultBean3.code == 0){
                        // Example: with OPERATE_REFRESH, an empty or null list calls noneData; any
                        // other operation type counts as load-more, where an empty list calls
                        // noneMore.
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
        loader.loadHttp(new FocusPostsNetBean( operatetype,number));
    }

    @Override
    public void subscribe() {
        loader =BellefenApplication.getBeanLoader();
    }

    @Override
    public void unSubscribe() {
        // Expects loader to be set, which the constructor ensures; a second call finds it null and
        // throws NullPointerException.
        mView = null;
        loader.setCallback(null);
        loader = null;

    }
}
