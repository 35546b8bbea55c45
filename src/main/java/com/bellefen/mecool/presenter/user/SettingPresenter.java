/*
 * Fetches name and avatar data for a settings screen and hands it to a SettingContract view.
 * subscribe is empty; the loader is created inside getSelfBaseInfo, so unSubscribe relies on
 * getSelfBaseInfo having run at least once. Both cached results and successful HTTP results go to
 * showNameAndAvatar.
 */
package com.bellefen.mecool.presenter.user;

import com.blankj.utilcode.util.GsonUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.contract.user.SettingContract;
import com.bellefen.mecool.netbean.SettingPageNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserBean;
import com.bellefen.mecool.utils.UtilsLog;

public class SettingPresenter implements SettingContract.Presenter {
    private SettingContract.View mView;
    private IBeanLoader loader;

    public SettingPresenter(SettingContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mView = null;
        loader.setCallback(null);
        loader = null;

    }

    @Override
    public void getSelfBaseInfo() {
        // Each call takes a fresh loader from the application. The field keeps only the latest
        // one, and that is the loader unSubscribe detaches.
        loader = BellefenApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<UserBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> bean) {
                UtilsLog.info("onHttpComplete :" + GsonUtils.toJson(bean));
                // A null HTTP result produces no view call at all, neither success nor failure.
                if (bean != null) {
                    if (bean.code == 0) {
                        if (mView != null) {
                            mView.showNameAndAvatar(bean.getDatalist());
                        }
                    } else {
                        if (mView != null) {
                            mView.getSelfBaseInfoFail(bean.getErrmsg());
                        }
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> bean) {
                UtilsLog.info("onCacheComplete :" + GsonUtils.toJson(bean));
                // The cached result is shown without checking its code or whether its datalist is
                // null.
                if (mView != null && bean != null) {
                    mView.showNameAndAvatar(bean.getDatalist());
                }
            }
        });
        loader.loadData(new SettingPageNetBean());
    }
}
