/*
 * Sends like or unlike requests for an item id and reports the result to a LikeContract view,
 * showing the login screen first when a login is required. The constructor runs subscribe to take
 * a loader from the application. like either prompts for login or calls doLike, which sets a
 * callback on that loader and then starts the request. unSubscribe clears the view and the
 * callback, so later replies reach no view.
 */
package com.bellefen.mecool.presenter;

import android.app.Activity;

import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.ILoadCallback;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.LOAD_STATE;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.contract.LikeContract;
import com.bellefen.mecool.netbean.DynamicLikeNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;

public class LikePresenter implements LikeContract.Presenter {

    /**
     * Named values for the operaType argument; like forwards it unchanged to DynamicLikeNetBean.
     */
    public static final int STATE_UNLIKE = 0;
    public static final int STATE_LIKE = 1;
    private IBeanLoader loader;
    private LikeContract.View mView;
    /**
     * Used only for the login prompt; null unless setContainingActivity was called.
     */
    private Activity activity;

    public LikePresenter(LikeContract.View view){
        mView = view;
        subscribe();
    }

    public LikePresenter setContainingActivity(Activity activity){
        this.activity = activity;
        return this;
    }
    @Override
    public void subscribe() {
        loader = BellefenApplication.getBeanLoader();
    }

    @Override
    public void like(int id, int operaType) {
        //检查是否需要登录
        if(CommonUtils.isNeedLogin()){
            LoginUtil.showLogin(activity,Constant.REQ_LOGIN_LIKE);
        }else{
            doLike(id, operaType);
        }
    }

    private void doLike(int id, int operaType){
        loader.setCallback(new ILoadCallback<BaseResultBean3<LikeAfterBean>>() {
            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<LikeAfterBean> baseResultBean3) {
                // A null reply, or one arriving after unSubscribe, is dropped without any view
                // call.
                if(baseResultBean3!=null&&mView!=null){
                    if(baseResultBean3.code == 0){
                        mView.likeSuccess(baseResultBean3.getDatalist());
                    }else{

                        mView.likeFail(baseResultBean3.getErrmsg());
                    }
                }

            }

            @Override
            public void onCacheComplete(LOAD_STATE state, BaseResultBean3<LikeAfterBean> baseResultBean3) {

            }
        });
        // Argument order differs from like's: the operation type comes first, then the id.
        loader.loadHttp(new DynamicLikeNetBean(operaType,id));
    }

    @Override
    public void unSubscribe() {
        mView = null;
        // Needs loader to be set; a second call throws NullPointerException because loader is
        // already null.
        loader.setCallback(null);
        loader = null;

    }
}
