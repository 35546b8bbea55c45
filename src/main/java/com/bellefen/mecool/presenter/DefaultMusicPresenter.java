/*
 * Requests a single piece of music from the server and reports it, or an error message, to the
 * view. One loader, made in subscribe, serves every getAnyMusic call, and each call replaces its
 * callback. unSubscribe clears the view and that loader.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.contract.DefaultMusicContract;
import com.bellefen.mecool.netbean.DefaultMusicNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.utils.CommonUtils;

public class DefaultMusicPresenter implements DefaultMusicContract.Presenter {
    private IBeanLoader mLoader;
    DefaultMusicContract.View mView;

    public DefaultMusicPresenter(DefaultMusicContract.View view) {
        this.mView = view;
        subscribe();
    }

    @Override
    public void subscribe() {
        mLoader = BellefenApplication.getBeanLoader();
    }

    /**
     * A null result gives the generic wrong message, and a nonzero code gives the server's errmsg.
     * Code 0 passes the single MusicBean held in the result's data. Results arriving after
     * unSubscribe reach no view, because the callback returns when mView is null.
     */
    @Override
    public void getAnyMusic() {
        mLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<MusicBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<MusicBean> obj) {
                if (mView == null) return;
                if (obj == null) {

                    mView.getAnyMusicFail(StringUtils.getString(R.string.wrong));
                } else {

                    if (obj.getCode() == 0) {
                        mView.getAnyMusicSuccess(obj.getDatalist());
                    } else {
                        mView.getAnyMusicFail(obj.getErrmsg());
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<MusicBean> obj) {

            }

        });
        mLoader.loadHttp(new DefaultMusicNetBean());

    }


    @Override
    public void unSubscribe() {
        mView = null;
        CommonUtils.clearIBeanLoader(mLoader);
    }
}
