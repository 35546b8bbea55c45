/*
 * Loads the full details of one post and delivers them to a VideoDetailContract view. The
 * constructor calls subscribe, which creates the loader, so getPostFullInfo works right after
 * construction. unSubscribe detaches the callback and drops both the loader and the view.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.VideoDetailBean;
import com.bellefen.mecool.contract.VideoDetailContract;
import com.bellefen.mecool.netbean.PostFullInfoNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

public class VideoDetailPresenter implements VideoDetailContract.Presenter {
    VideoDetailContract.View mView;
    IBeanLoader loader;

    public VideoDetailPresenter(VideoDetailContract.View view) {
        mView = view;
        subscribe();
    }

    @Override
    public void subscribe() {
        loader = BellefenApplication.getBeanLoader();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        // This dereferences loader, so it needs a preceding subscribe; the constructor provides
        // one for the first unSubscribe.
        loader.setCallback(null);
        loader = null;
    }

    @Override
    public void getPostFullInfo(String postId) {
        loader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<VideoDetailBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<VideoDetailBean> bean) {
                // A null response means the request failed; the view gets a generic message.
                if (bean != null) {
                    if (bean.code == 0) {
                        if (mView != null) {
                            mView.getPostFullInfoSuccess(bean.getDatalist());
                        }
                    } else {
                        if (mView != null) {
                            mView.getPostFullInfoFail(bean.getErrmsg());
                        }
                    }
                } else if (mView != null) {
                    mView.getPostFullInfoFail(StringUtils.getString(R.string.wrong));
                }
            }

            // A cached reply is shown only when it carries a payload. A later HTTP success then
            // calls the same success method again with the fresh data.
            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<VideoDetailBean> bean) {
                if (mView != null && bean != null
                        && bean.getDatalist() != null) {
                    mView.getPostFullInfoSuccess(bean.getDatalist());
                }
            }
        });
        loader.loadHttp(new PostFullInfoNetBean(postId));
    }
}
