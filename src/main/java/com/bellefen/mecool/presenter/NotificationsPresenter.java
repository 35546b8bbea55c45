/*
 * Fetches the notification list page by page and posts replies, passing each server result to a
 * NotificationsContract view. Each operation takes its own loader from the application on first
 * use. Before issuing an HTTP request it registers a new callback on that loader. The callbacks
 * send results to view methods based on the result code and, for notifications, on whether the
 * call was a refresh or a load-more. unSubscribe detaches both callbacks and drops the loaders and
 * the view; any callback that still runs checks for a null view first.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.bean.NotificationBean;
import com.bellefen.mecool.contract.NotificationsContract;
import com.bellefen.mecool.netbean.CommentSendNetBean;
import com.bellefen.mecool.netbean.NotificationsNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.CommentSendResultBean;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class NotificationsPresenter implements NotificationsContract.Presenter {
    /**
     * Loader for notification fetches, created on the first call and reused for later pages until
     * unSubscribe drops it.
     */
    private IBeanLoader mLoaderGetNotifications;
    private IBeanLoader mLoaderReply;
    private NotificationsContract.View mView;

    public NotificationsPresenter(NotificationsContract.View view) {
        mView = view;
        subscribe();
    }


    @Override
    public void getNotifications(boolean isBefore, long readid, final boolean refresh) {
        if (mLoaderGetNotifications == null) {
            mLoaderGetNotifications = BellefenApplication.getBeanLoader();
        }
        // A new callback is set on every call so that it captures this call's refresh flag. It is
        // registered before loadHttp so the reply has a handler.
        mLoaderGetNotifications.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<NotificationBean>>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<NotificationBean>> bean) {
                UtilsLog.info("onHttpComplete: " + GsonUtils.toJson(bean));
                if (mView != null && bean != null) {
                    // A nonzero code is a server error and goes to fail with the server message,
                    // whether or not this was a refresh.
                    if (bean.code != 0) {
                        mView.fail(bean.getErrmsg());
                    } else {
                        // A null or empty datalist becomes noneData on a refresh and noneMore on a
                        // load-more, so the view can tell an empty list from the end of paging.
                        if (refresh) {
                            if (CollectionUtils.isNotEmpty(bean.getDatalist())) {
                                mView.refreshSuccess(bean.getDatalist());
                            } else {
                                mView.noneData();
                            }
                        } else {
                            if (CollectionUtils.isNotEmpty(bean.getDatalist())) {
                                mView.loadMoreSuccess(bean.getDatalist());
                            } else {
                                mView.noneMore();
                            }
                        }
                    }
                }
            }

            // Cached results are ignored; only the HTTP reply reaches the view.
            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<NotificationBean>> bean) {

            }
        });
        if (isBefore) {
            mLoaderGetNotifications.loadHttp(NotificationsNetBean.before(readid));
        } else {
            mLoaderGetNotifications.loadHttp(NotificationsNetBean.after(readid));
        }
    }

    @Override
    public void reply(int targetUserId, int postId, int parentId, int commentId, String content) {
        if (mLoaderReply == null) {
            mLoaderReply = BellefenApplication.getBeanLoader();
        }
        mLoaderReply.setCallback(new IBeanLoader.ILoadCallback<CommentSendResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, CommentSendResultBean bean) {
                if (mView == null) {
                    return;
                }
                // A failed request delivers no reply, which has no errmsg of its own.
                if (bean == null) {
                    mView.replyFail(StringUtils.getString(R.string.wrong));
                } else if (bean.code == 0) {
                    mView.replySuccess();
                } else {
                    mView.replyFail(bean.errmsg);
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, CommentSendResultBean bean) {

            }
        });
        // The net bean's parameter order differs from this method's: postId, content, commentId,
        // parentId, then targetUserId.
        mLoaderReply.loadHttp(new CommentSendNetBean(postId, content, commentId, parentId, targetUserId));
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // The callback is detached before the loader reference is dropped, so a reply that arrives
        // later has no callback leading back to this presenter.
        if (mLoaderGetNotifications != null) {
            mLoaderGetNotifications.setCallback(null);
            mLoaderGetNotifications = null;
        }
        if (mLoaderReply != null) {
            mLoaderReply.setCallback(null);
            mLoaderReply = null;
        }
        mView = null;
    }
}
