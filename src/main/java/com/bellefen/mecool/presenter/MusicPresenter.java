/*
 * Loads pages of MusicBean items for a MusicContract view, treating a number of 0 as a refresh and
 * any other value as a load-more. getMusicList sets a callback on a loader from the application
 * before starting the request. The callback maps the reply to refresh, load-more, empty or failure
 * view calls. The constructor runs subscribe to hold a loader in the field, and unSubscribe drops
 * the view and that loader's callback and cancels any held download task.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.ILoadCallback;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.LOAD_STATE;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.contract.MusicContract;
import com.bellefen.mecool.netbean.MusicNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class MusicPresenter implements MusicContract.Presenter {

    /**
     * Set by subscribe and cleared by unSubscribe; getMusicList uses a separate local loader of
     * the same name.
     */
    IBeanLoader loader;
    MusicContract.View mView;
    /**
     * If set, unSubscribe cancels it and clears the field.
     */
    DownloadTask mDownloadTask;
    public MusicPresenter(MusicContract.View view){

        mView = view;

        subscribe();
    }

    @Override
    public void getMusicList(int number){
        UtilsLog.info("getMusicList");
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        loader.setCallback(new ILoadCallback<BaseResultBean3<List<MusicBean>>>(){
            @Override
            public void onHttpComplete(LOAD_STATE state, BaseResultBean3<List<MusicBean>> baseResultBean3) {
                UtilsLog.info("onHttpComplete :"+ GsonUtils.toJson(baseResultBean3));
                if (mView == null)
                    return;
                // A null result calls no view method at all.
                if(baseResultBean3!=null) {
                    if(baseResultBean3.code == 0){
                        // Example: getMusicList(0) with an empty list calls noneData, while
                        // getMusicList(20) with an empty list calls noneMore.
                        if(number == 0){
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
                    }else {
                    if(mView != null)
                        mView.fail(baseResultBean3.getErrmsg());
                }
                }
            }

            @Override
            public void onCacheComplete(LOAD_STATE loadstate, BaseResultBean3<List<MusicBean>> listBaseResultBean3) {

            }
        });
        loader.loadHttp(new MusicNetBean(number));
    }



    @Override
    public void subscribe() {
        loader =BellefenApplication.getBeanLoader();

    }


    @Override
    public void unSubscribe() {
        // Expects loader to be non-null; a second call throws NullPointerException before the
        // download task is reached.
        mView = null;
        loader.setCallback(null);
        loader = null;
        if(mDownloadTask!=null){
            mDownloadTask.cancel();
            mDownloadTask = null;
        }

    }
}
