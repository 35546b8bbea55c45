/*
 * Loads a post's comments page by page, posts new comments or replies, and sends comment likes,
 * reporting each outcome to the view. The comment-list loader is made once in subscribe and reused
 * for every page, and each call replaces its callback. The post and like methods take a fresh
 * loader per call and keep only the latest one in a field. Every callback returns early when mView
 * is null, which unSubscribe sets before clearing the three loaders.
 */
package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.contract.CommentContract;
import com.bellefen.mecool.netbean.CommentLikeNetBean;
import com.bellefen.mecool.netbean.CommentListNetBean;
import com.bellefen.mecool.netbean.CommentSendNetBean;
import com.bellefen.mecool.resultbean.CommentLikeResultBean;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.resultbean.CommentSendResultBean;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;

public class CommentPresenter implements CommentContract.Presenter {
    CommentContract.View mView;
    /**
     * Created in subscribe, so subscribe must run before getPostCommentList; the constructor does
     * this.
     */
    private IBeanLoader mLoaderOfGetPostCommentList;
    private IBeanLoader mLoaderOfUserCommentPost;
    private IBeanLoader mLoaderOfUserClickCommentLike;


    public CommentPresenter(CommentContract.View view) {
        this.mView = view;
        subscribe();
    }

    @Override
    public void subscribe() {
        mLoaderOfGetPostCommentList = BellefenApplication.getBeanLoader();
    }

    /**
     * pageIndex 0 means a refresh and any higher page means a load-more, and the callback captures
     * pageIndex to pick the view method. For example, page 2 with a null result or an empty list
     * calls noneMore, while page 0 in the same case calls noneData. A nonzero code calls fail with
     * errmsg on any page.
     */
    @Override
    public void getPostCommentList(int postId, int pageIndex) {
        mLoaderOfGetPostCommentList.setCallback(new IBeanLoader.ILoadCallback<CommentResultBeen>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, CommentResultBeen obj) {
                // The result is logged as JSON before the view check, so null results and results
                // arriving after unSubscribe are logged too.
                UtilsLog.info("评论", new Gson().toJson(obj));
                if (mView == null) return;
                if (obj == null) {
                    if (pageIndex > 0) {
                        mView.noneMore();
                    } else {
                        mView.noneData();
                    }
                } else {
                    if (obj.code == 0) {
                        if (pageIndex > 0) {
                            if (CollectionUtils.isEmpty(obj.getDatalist())) {
                                mView.noneMore();
                            } else {
                                mView.loadMoreSuccess(obj.getDatalist());
                            }
                        } else {
                            if (CollectionUtils.isEmpty(obj.getDatalist())) {
                                mView.noneData();
                            } else {
                                mView.refreshSuccess(obj.getDatalist());
                            }
                        }
                    } else {
                        mView.fail(obj.errmsg);
                    }
                }

            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, CommentResultBeen obj) {

            }
        });
        mLoaderOfGetPostCommentList.loadHttp(new CommentListNetBean(postId, pageIndex));
    }


    @Override
    public void userCommentPost(int postId, String content, int commentId, int parentId, int targetUserId) {
        mLoaderOfUserCommentPost = BellefenApplication.getBeanLoader();
        mLoaderOfUserCommentPost.setCallback(new IBeanLoader.ILoadCallback<CommentSendResultBean>() {

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, CommentSendResultBean obj) {
                if (mView == null) return;
                if (obj == null) {

                    mView.userCommentPostFail(StringUtils.getString(R.string.wrong));
                } else {

                    if (obj.code == 0) {
                        // On success the whole result bean is handed to the view, not just its
                        // data.
                        mView.userCommentPostSuccess(obj);
                    } else {
                        mView.userCommentPostFail(obj.errmsg);
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, CommentSendResultBean obj) {

            }

        });
        mLoaderOfUserCommentPost.loadHttp(new CommentSendNetBean(postId,
                content, commentId, parentId, targetUserId));


    }

    /**
     * level1CommentId and the two positions are captured by the callback and handed back on
     * success, so the view can find the liked item; the positions are not part of the request.
     * Inside the callback, the LOAD_STATE parameter named state hides the int state, which is used
     * only in the request below.
     */
    @Override
    public void userClickCommentLike(int level1CommentId, int commentId, int postId, int state,
                                     int targetUserId, int firstLevelPosition, int secondLevelPosition) {

        mLoaderOfUserClickCommentLike = BellefenApplication.getBeanLoader();
        mLoaderOfUserClickCommentLike.setCallback(new IBeanLoader.ILoadCallback<CommentLikeResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, CommentLikeResultBean obj) {
                if (mView == null) return;
                if (obj == null) {
                    mView.userClickCommentLikeFail(StringUtils.getString(R.string.wrong));
                } else {
                    if (obj.code == 0) {
                        mView.userClickCommentLikeSuccess(obj, level1CommentId, commentId, firstLevelPosition, secondLevelPosition);
                    } else {
                        mView.userClickCommentLikeFail(obj.errmsg);
                    }
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, CommentLikeResultBean obj) {

            }
        });
        mLoaderOfUserClickCommentLike.loadHttp(new CommentLikeNetBean(level1CommentId, commentId, postId, state, targetUserId));

    }




    /**
     * mView is cleared first so that no callback reaches the view. The post and like loaders are
     * still null at this point if neither action was ever used.
     */
    @Override
    public void unSubscribe() {
        mView = null;
        CommonUtils.clearIBeanLoader(mLoaderOfGetPostCommentList);
        CommonUtils.clearIBeanLoader(mLoaderOfUserClickCommentLike);
        CommonUtils.clearIBeanLoader(mLoaderOfUserCommentPost);
    }
}
