package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.ILoadCallback;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader.LOAD_STATE;
import com.bellefen.mecool.contract.GameRecommendedContract;
import com.bellefen.mecool.netbean.VideoListNetBean;
import com.bellefen.mecool.resultbean.VideoListResultBean;
import com.bellefen.mecool.utils.UtilsLog;

/**
 * Presenter for the game video list; it tracks an automatic load-more so a manual one cannot
 * overlap it.
 */
public class GameRecommendedPresenter implements GameRecommendedContract.Presenter {

    IBeanLoader mLoader;
    GameRecommendedContract.View mView;
    boolean isAutoLoadMore;

    public GameRecommendedPresenter(GameRecommendedContract.View view){
        mView = view;
        subscribe();
    }

    @Override
    public void subscribe() {
        mLoader = BellefenApplication.getBeanLoader();
    }

    @Override
    public void manualGetRecommendedList(int operateType, int number){
        UtilsLog.debug("manualGetRecommendedList operateType="+operateType+"  number="+number);

        // A manual call passes false, so it is blocked while an automatic load-more is running.
        getRecommendPostList( operateType,number,false);
    }

    @Override
    public void autoLoadMore(int number) {
        UtilsLog.debug("autoLoadMore   number="+number);

        // The request is started before the flag is set; the flag is cleared again on a response
        // through the auto, null or error path, or when a later request replaces its callback.
        getRecommendPostList( Constant.OPERATE_LOADMORE,number,true);
        isAutoLoadMore=true;
    }


    @Override
    public void  getRecommendPostList(final int operateType, int number, final boolean isAuto){
        // skip a manual load-more while an automatic one is still running
        if(operateType==Constant.OPERATE_LOADMORE&&isAutoLoadMore)
            return;
        // The single shared loader takes only one callback, so each new request replaces the
        // handler of the previous one; an automatic load-more it replaces can no longer clear
        // its flag, so the flag is cleared here.
        isAutoLoadMore=false;
        mLoader.setCallback(new ILoadCallback<VideoListResultBean>() {
            @Override
            public void onHttpComplete(LOAD_STATE state,VideoListResultBean resultBean) {
                UtilsLog.info(GameRecommendedPresenter.this.getClass().getSimpleName(),"游戏列表: "+new Gson().toJson(resultBean));
                if(mView == null)
                    return;
                // An empty result clears the auto flag so later load-more calls are not blocked,
                // and reports a network error.
                if(ObjectUtils.isEmpty(resultBean)){
                    isAutoLoadMore=false;
                    mView.fail(StringUtils.getString(R.string.login_network_error));
                    return;
                }
                if (resultBean.code == 0) {
                    // Every successful list is cached, whether it comes from a refresh or a
                    // load-more.
                    BellefenApplication.cache().onVideoListLoaded(resultBean);

                    // Unlike the focus presenters, an empty load-more list is passed to the view
                    // as it is, with no "none more" call.
                    if (operateType==Constant.OPERATE_REFRESH){
                        if(CollectionUtils.isEmpty(resultBean.getDatalist())){
                            mView.noneData();}
                        else{
                            mView.refreshSuccess(resultBean.getDatalist());}

                    }else {
                        if(isAuto){
                            mView.autoLoadMoreSuccess(resultBean.getDatalist());
                            isAutoLoadMore=false;
                        } else{
                            mView.loadMoreSuccess(resultBean.getDatalist());}

                    }
                } else {
                    isAutoLoadMore=false;
                    mView.fail(resultBean.errmsg);
                }
            }

            @Override
            public void onCacheComplete(LOAD_STATE state,VideoListResultBean resultBean) {

            }
        });
        mLoader.loadHttp(new VideoListNetBean(operateType,number));
    }

    @Override
    public void unSubscribe() {
        // Guarded by the null check so that a second unSubscribe does nothing; the view is cleared
        // only here.
        if(mLoader!=null){
            mLoader.setCallback(null);
            mLoader = null;
            mView = null;
        }
    }
}
