/*
 * Shows a post's comment thread in a full-screen bottom sheet, with the post itself turned into
 * row 0 and the server's comments listed below it. One of the setFirstComment overloads must run
 * before showPopupWindow, because the load, like, follow and post requests all read the post built
 * there. showPopupWindow plays a slide-in animation, and only when that ends does it ask the
 * comment presenter for offset 0. The presenter then calls back into refreshSuccess, noneData,
 * loadMoreSuccess or noneMore, which rebuild or extend the adapter's list. Writing a comment opens
 * EditextActivity for a result, and the intent it returns goes to submitComment; a successful post
 * is inserted locally according to its level, without reloading.
 */
package com.bellefen.mecool.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.CommentListOneAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.CommentContentBean;
import com.bellefen.mecool.bean.VideoDetailBean;
import com.bellefen.mecool.contract.CommentContract;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.listener.PopupWindowListener;
import com.bellefen.mecool.presenter.CommentPresenter;
import com.bellefen.mecool.presenter.FollowUserPresenter;
import com.bellefen.mecool.resultbean.CommentLikeResultBean;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.resultbean.CommentSendResultBean;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.resultbean.VideoListResultBean;
import com.bellefen.mecool.ui.activity.EditextActivity;
import com.bellefen.mecool.utils.AnimationListenerWrapper;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.UtilsLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both the comment and the follow presenters, so each presenter callback
 * below runs against this popup's adapter and refresh layout.
 */
public class CommentPopupWindow extends PopupWindow implements CommentContract.View, FollowUserContract.View {
    /**
     * Level codes travel to the editor as the "item_level" extra and come back through
     * CommentContentBean.getItemLevel. They pick how userCommentPostSuccess inserts the new text:
     * as a new top-level row, as a child of an existing row, or as a child that also records the
     * user being replied to.
     */
    private static final int LEVEL_FIRST = 1;
    private static final int LEVEL_SECOND = 2;
    private static final int LEVEL_REPLY = 3;


    /**
     * Kept as an Activity because the popup needs its window to anchor to and calls
     * startActivityForResult on it; it is also cast to BaseActivity for the loading overlay.
     */
    private Activity mContext;
    private View mView;
    private int mFrom;
    /**
     * Written by submitComment and read by userCommentPostSuccess, so the success handler always
     * describes the latest submission; a second submit before the first reply arrives replaces it.
     */
    private CommentContentBean mCommentContentBean;

    private CommentContract.Presenter mCommentPresenter;
    private FollowUserContract.Presenter mFollowUserPresenter;
    private Animation mShowAnimation, mHideAnimation;


    private PopupWindowLayout mPopupWindowLayout;
    private LinearLayout mLlCommentPopupTop, mLlCommentPopupBottom, mLlBlank;
    private RecyclerView mRecyclerViewPopup;
    private CommentListOneAdapter mCommentListOneAdapter;
    private DYLoadingView mLoadingCommentCover;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * List passed to the adapter at construction; after that, the code reads and edits rows
     * through mCommentListOneAdapter.getData().
     */
    private ArrayList<MultiItemEntity> mComments;
    /**
     * The post shown as row 0; its postid and userid feed every list, like and post request, and
     * it stays null until a setFirstComment overload runs.
     */
    private CommentResultBeen.DatalistBean mFirstComment;

    // 防抖动
    private boolean isDismiss = false;

    /**
     * Optional host callback; every use is guarded by a null check, so leaving it unset only skips
     * the outside refreshes.
     */
    private onRefreshListener mOnRefreshListener;

    // 空数据占位
    private MultiItemEntity mEmptyBean =()-> CommentListOneAdapter.ITEM_EMPTY;

    /**
     * The content view must be inflated, and mComments created, before initView runs, because
     * initView looks up children in mView and hands mComments to the adapter. Both presenters
     * receive this popup as their view.
     */
    public CommentPopupWindow(Activity context, int from) {
        super();
        // ADJUST_PAN pans the window when the keyboard opens, instead of resizing the full-screen
        // layout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(true);
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_comment_list, null);
        setContentView(mView);
        mComments = new ArrayList<>();
        mFrom = from;
        mCommentPresenter = new CommentPresenter(this);
        mFollowUserPresenter = new FollowUserPresenter(this).setContainingActivity(context);
        initView();
        initListener();

    }

    /**
     * Builds the header row from a feed item: the post description becomes the content, the
     * author's details fill the user info, and the author id is stored both as userid and as
     * authorId. Here the follow flag comes from the item itself, not from its user info.
     */
    public void setFirstComment(VideoListResultBean.DatalistBean datalistBean) {
        mFirstComment = new CommentResultBeen.DatalistBean();
        mFirstComment.setPostid(datalistBean.getPostid());
        mFirstComment.setContent(datalistBean.getDescription());
        CommentResultBeen.DatalistBean.UserinfoBean userInfo = new CommentResultBeen.DatalistBean.UserinfoBean();
        userInfo.setLevel(datalistBean.getUserinfo().getLevel());
        userInfo.setIs_follow(datalistBean.getIs_follow());
        userInfo.setHeadimage(datalistBean.getUserinfo().getHeadimage());
        userInfo.setNickname(datalistBean.getUserinfo().getNickname());
        mFirstComment.setUserinfo(userInfo);
        mFirstComment.setUserid(datalistBean.getUserinfo().getUserid());
        mFirstComment.setAuthorId(datalistBean.getUserinfo().getUserid());
    }

    /**
     * Same header construction from dynamic-post data; the follow flag here is read from the user
     * info's followed value.
     */
    public void setFirstComment(ServerDynamicInfo dynamicInfo) {
        mFirstComment = new CommentResultBeen.DatalistBean();
        mFirstComment.setPostid(dynamicInfo.getPostid());
        mFirstComment.setContent(dynamicInfo.getDescription());
        CommentResultBeen.DatalistBean.UserinfoBean userInfo = new CommentResultBeen.DatalistBean.UserinfoBean();
        userInfo.setLevel(dynamicInfo.getUserinfo().getLevel());
        userInfo.setIs_follow(dynamicInfo.getUserinfo().getFollowed());
        userInfo.setHeadimage(dynamicInfo.getUserinfo().getHeadimage());
        userInfo.setNickname(dynamicInfo.getUserinfo().getNickname());
        mFirstComment.setUserinfo(userInfo);
        mFirstComment.setUserid(dynamicInfo.getUserinfo().getUserid());
        mFirstComment.setAuthorId(dynamicInfo.getUserinfo().getUserid());
    }

    /**
     * Same header construction from video detail data, except that the user level is not copied,
     * unlike the other two overloads.
     */
    public void setFirstComment(VideoDetailBean videoDetailBean) {
        mFirstComment = new CommentResultBeen.DatalistBean();
        mFirstComment.setPostid(videoDetailBean.getPostid());
        mFirstComment.setContent(videoDetailBean.getDescription());
        CommentResultBeen.DatalistBean.UserinfoBean userInfo = new CommentResultBeen.DatalistBean.UserinfoBean();
        userInfo.setIs_follow(videoDetailBean.getUserinfo().getFollowed());
        userInfo.setHeadimage(videoDetailBean.getUserinfo().getHeadimage());
        userInfo.setNickname(videoDetailBean.getUserinfo().getNickname());
        mFirstComment.setUserinfo(userInfo);
        mFirstComment.setUserid(videoDetailBean.getUserinfo().getUserid());
        mFirstComment.setAuthorId(videoDetailBean.getUserinfo().getUserid());
    }


    public void setOnRefreshListener(onRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /**
     * Both dimensions are MATCH_PARENT, so the sheet covers the screen; the layout's top strip and
     * blank area act as the tap-to-close region around the visible panel.
     */
    private void initView() {
        // 铺满全屏
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindowLayout = mView.findViewById(R.id.ll_root);

        mLlCommentPopupTop = mView.findViewById(R.id.ll_comment_popup_top);
        mRecyclerViewPopup = mView.findViewById(R.id.recyclerView_popup);
        mLlCommentPopupBottom = mView.findViewById(R.id.ll_comment_popup_bottom);
        mLlBlank = mView.findViewById(R.id.ll_blank);
        mLoadingCommentCover = mView.findViewById(R.id.loading_comment_cover);
        mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);

        mCommentListOneAdapter = new CommentListOneAdapter(mContext, mComments, mFrom);

        // Adapter rows report taps through this listener. A follow is sent with action value 1. A
        // like forwards both comment ids along with the post id and post author, plus the row
        // position and child index; the presenter hands those back to userClickCommentLikeSuccess
        // so the right row can be patched.
        mCommentListOneAdapter.setPopupWindowListener(new PopupWindowListener() {
            @Override
            public void onFollow(int userId) {
                mFollowUserPresenter.followUser(userId, 1);
            }

            @Override
            public void onLike(int level1CommentId, int commentId, int state, int position, int childIndex) {
                mCommentPresenter.userClickCommentLike(level1CommentId, commentId, mFirstComment.getPostid(), state, mFirstComment.getUserid(), position, childIndex);
            }

        });

        mCommentListOneAdapter.openLoadAnimation();
        mRecyclerViewPopup.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewPopup.setAdapter(mCommentListOneAdapter);
    }

    /**
     * Taps on the blank area or the top strip close the sheet with the hide animation. The bottom
     * bar is debounced to one tap per 1000 ms, so a double tap cannot open the editor twice.
     */
    private void initListener() {
        mLlBlank.setOnClickListener(v -> dismissSelf());
        mLlCommentPopupTop.setOnClickListener(v -> dismissSelf());
        ClickUtils.applySingleDebouncing(mLlCommentPopupBottom, 1000, v -> {
            // Users who are not logged in are sent to the login screen under REQ_LOGIN_COMMENT,
            // and the editor is not opened.
            if (CommonUtils.isNeedLogin()) {
                // 跳转登录界面
                LoginUtil.showLogin(mContext, Constant.REQ_LOGIN_COMMENT);
                return;
            }
            // These extras describe a top-level comment: position 0, and comment and parent ids of
            // 0. The author id of the post goes in as one_name_id, and the stored user name goes
            // in as one_name. The editor's result arrives in the host activity under
            // REQ_COMMENT_ON_IN, and that returned intent is what submitComment expects.
            Intent intent = new Intent(mContext, EditextActivity.class);
            intent.putExtra("from", mFrom);
            intent.putExtra("item_level", LEVEL_FIRST);
            intent.putExtra("position", 0);
            intent.putExtra("one_name", SPUtils.getInstance().getString("userName"));
            intent.putExtra("one_name_id", mFirstComment.getUserid());
            intent.putExtra("item_commentid", 0);
            intent.putExtra("item_parentid", 0);
            mContext.startActivityForResult(intent, Constant.REQ_COMMENT_ON_IN);
        });
        // This close path calls dismiss directly, so it skips the hide animation and never sets
        // isDismiss.
        mPopupWindowLayout.setOnWindowCloseListener(this::dismiss);
        // Returns true only while the list cannot scroll further up, meaning it sits at its top;
        // PopupWindowLayout receives this answer for each touch event.
        mPopupWindowLayout.setGiveUpTouchEventListener(event -> !mRecyclerViewPopup.canScrollVertically(-1));
        // The offset leaves out the header row. For example, a post row plus 10 comments gives 11
        // rows, so the next page is requested from offset 10.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> mCommentPresenter.getPostCommentList(mFirstComment.getPostid(), mCommentListOneAdapter.getData().size() - 1));
    }

    /**
     * Resets the dismiss guard and covers the list with the loading view before the sheet appears.
     * A new animation listener is attached on every show, so only the current show triggers the
     * fetch.
     */
    public void showPopupWindow() {
        isDismiss = false;
        showLoading();
        // Clears any positive translationY left on the content view, so the sheet does not appear
        // shifted down.
        if (getContentView().getTranslationY() > 0) {
            getContentView().setTranslationY(0);
        }

        showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (mShowAnimation == null) {
            mShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.actionsheet_in);
        }
        mShowAnimation.setAnimationListener(new AnimationListenerWrapper() {
            @Override
            public void onAnimationEnd(Animation animation) {
                UtilsLog.info("showPopupWindow", "已经展示出来 开始拉取数据");
                // Offset 0 asks for a fresh first page, which comes back through refreshSuccess or
                // noneData; either one hides the loading cover.
                mCommentPresenter.getPostCommentList(mFirstComment.getPostid(), 0);
            }
        });
        getContentView().startAnimation(mShowAnimation);
    }

    /**
     * Plays the hide animation and dismisses when it ends. Calls made while it is running return
     * early, until showPopupWindow resets the flag.
     */
    public void dismissSelf() {
        if (isDismiss) {
            return;
        }
        if (mHideAnimation == null) {
            mHideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.actionsheet_out);
        }
        mHideAnimation.setAnimationListener(new AnimationListenerWrapper() {
            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        getContentView().startAnimation(mHideAnimation);
        isDismiss = true;
    }

    @Override
    public void dismiss() {
        UtilsLog.info("CommentPopupWindow", "dismiss");
        super.dismiss();
    }

    /**
     * Rebuilds the whole list as the header row followed by the page. The 10-row threshold
     * includes the header: 5 comments give 6 rows and turn load-more off, while 9 comments give 10
     * rows and turn it on, clearing any earlier no-more state.
     */
    @Override
    public void refreshSuccess(List<CommentResultBeen.DatalistBean> datalist) {
        mCommentListOneAdapter.getData().clear();
        mCommentListOneAdapter.addData(mFirstComment);
        mCommentListOneAdapter.addData(datalist);
        if (mCommentListOneAdapter.getData().size() < 10) {
            // 不足一页 不用上拉加载
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
            mSmartRefreshLayout.resetNoMoreData();
        }
        hideLoading();
    }

    @Override
    public void loadMoreSuccess(List<CommentResultBeen.DatalistBean> datalist) {
        mCommentListOneAdapter.addData(datalist);
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Shows the header followed by the shared placeholder object. userCommentPostSuccess later
     * finds that exact instance and removes it.
     */
    @Override
    public void noneData() {
        mCommentListOneAdapter.getData().clear();
        mCommentListOneAdapter.addData(mFirstComment);
        mCommentListOneAdapter.addData(mEmptyBean);
        mSmartRefreshLayout.setEnableLoadMore(false);
        hideLoading();
    }

    @Override
    public void noneMore() {
        ((MeCoolFooter) mSmartRefreshLayout.getRefreshFooter()).setNoMoreDataFromManual();
        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void fail(String msg) {
        MeCoolToast.showShort(msg);
    }


    /**
     * Unsubscribes both presenters. Dismissing does not do this, so the owner of the popup has to
     * call it.
     */
    public void clear() {
        CommonUtils.unSubscribePresenter(mCommentPresenter);
        CommonUtils.unSubscribePresenter(mFollowUserPresenter);
    }

    /**
     * INVISIBLE, rather than GONE, keeps the list's space in the layout while the loading cover
     * plays on top of it.
     */
    @Override
    public void showLoading() {
        mRecyclerViewPopup.setVisibility(View.INVISIBLE);
        mLoadingCommentCover.setVisibility(View.VISIBLE);
        mLoadingCommentCover.start();
    }

    @Override
    public void hideLoading() {
        mLoadingCommentCover.setVisibility(View.GONE);
        mRecyclerViewPopup.setVisibility(View.VISIBLE);
        mLoadingCommentCover.stop();
    }


    @Override
    public void userClickCommentLikeSuccess(CommentLikeResultBean result, int level1CommentId, int commentId, int position, int childIndex) {
        UtilsLog.info("CommentPopupWindow", "点赞成功");
        UtilsLog.info("CommentPopupWindow", "result = " + GsonUtils.toJson(result));
        if (level1CommentId == commentId) {
            ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(position)).setIslike(result.getDatalist().getState());
            ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(position)).setLikenumber(result.getDatalist().getLikenumber());
        } else {
            ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(position)).getChildcomments().get(childIndex).setIslike(result.getDatalist().getState());
            ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(position)).getChildcomments().get(childIndex).setLikenumber(result.getDatalist().getLikenumber());
        }
    }

    @Override
    public void userClickCommentLikeFail(String msg) {
        MeCoolToast.showShort(msg);
    }

    @Override
    public void userCommentPostSuccess(CommentSendResultBean commentSendResultBean) {
        UtilsLog.info("CommentPopupWindow", "result = " + GsonUtils.toJson(commentSendResultBean));
        UtilsLog.info("CommentPopupWindow", "mCommentContentBean = " + GsonUtils.toJson(mCommentContentBean));
        UtilsLog.info("CommentPopupWindow", "level = " + mCommentContentBean.getItemLevel());

        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefreshCommentNumber(commentSendResultBean.getDatalist().getCommentnumber());
        }
        // The placeholder is matched by identity: the lambda keeps Object's equals, so only
        // mEmptyBean itself matches.
        if (mCommentListOneAdapter.getData().contains(mEmptyBean)) {
            mCommentListOneAdapter.remove(mCommentListOneAdapter.getData().indexOf(mEmptyBean));
        }

        switch (mCommentContentBean.getItemLevel()) {

            case LEVEL_FIRST:
                processFirstLevelComment(mCommentContentBean.getContent(), commentSendResultBean.getDatalist().getNewcommentid());
                break;
            case LEVEL_SECOND:
                processSecondComment(mCommentContentBean.getPosition(), mCommentContentBean.getContent(),
                        mCommentContentBean.getCommentId(), commentSendResultBean.getDatalist().getNewcommentid());
                break;
            case LEVEL_REPLY:
                processReply(mCommentContentBean.getPosition(), mCommentContentBean.getContent(),
                        mCommentContentBean.getCommentId(), commentSendResultBean.getDatalist().getNewcommentid(),
                        mCommentContentBean.getTargetUserName(), mCommentContentBean.getTargetUserId());
                break;
            default:
                break;
        }
        ((BaseActivity) mContext).hideLoading();

    }


    /**
     * The host activity must be a BaseActivity, since loading is shown here and hidden in
     * userCommentPostSuccess or userCommentPostFail.
     */
    public void submitComment(Intent intentReturn) {
        ((BaseActivity) mContext).showLoading();
        // Parses the editor's returned intent; the result is kept so the success callback knows
        // the level, position and target of the comment.
        mCommentContentBean = new CommentContentBean(intentReturn);

        // The post id comes from the header; the comment id, parent id and target user come from
        // the editor. A top-level comment sends 0 for both ids.
        mCommentPresenter.userCommentPost(mFirstComment.getPostid(),
                mCommentContentBean.getContent(),
                mCommentContentBean.getCommentId(),
                mCommentContentBean.getParentId(),
                mCommentContentBean.getTargetUserId());
    }

    /**
     * Builds a top-level row from the logged-in user's stored id, name and image, with zero likes,
     * empty child lists and the current time in milliseconds as its show time. It is inserted at
     * index 1 so that it appears first, just below the header row.
     */
    private void processFirstLevelComment(String content, int newCommentId) {
        CommentResultBeen.DatalistBean newCommentItem = new CommentResultBeen.DatalistBean();
        newCommentItem.setAuthorId(mFirstComment.getUserid());
        newCommentItem.setContent(content);
        newCommentItem.setLikenumber(0);
        newCommentItem.setPosition(0);
        newCommentItem.setPostid(mFirstComment.getPostid());
        newCommentItem.setShowtime(Long.toString(System.currentTimeMillis()));
        newCommentItem.setUserid(SPUtils.getInstance().getInt("userId"));
        newCommentItem.setChildcomments_3(new ArrayList<>());
        newCommentItem.setChildcomments(new ArrayList<>());
        newCommentItem.setCommentid(newCommentId);

        CommentResultBeen.DatalistBean.UserinfoBean userinfo = new CommentResultBeen.DatalistBean.UserinfoBean();
        userinfo.setLevel(1);
        userinfo.setIs_follow(0);
        userinfo.setHeadimage(SPUtils.getInstance().getString("userImage"));
        userinfo.setNickname(SPUtils.getInstance().getString("userName"));
        userinfo.setUserid(SPUtils.getInstance().getInt("userId"));

        newCommentItem.setUserinfo(userinfo);
        mCommentListOneAdapter.addData(1, newCommentItem);
    }

    /**
     * Prepends the new child to the child list of the top-level row at commentPosition, an adapter
     * index in which 0 is the header. It then sets the same object back at that index so the
     * adapter redraws that row.
     */
    private void processSecondComment(int commentPosition, String content, int commentId, int newCommentId) {
        UtilsLog.info("二级评论下标是", String.valueOf(commentPosition));
        CommentResultBeen.DatalistBean.ChildcommentsBean child = new CommentResultBeen.DatalistBean.ChildcommentsBean();
        child.setContent(content);
        child.setLikenumber(0);
        child.setParentid(commentId);
        child.setCommentid(newCommentId);
        child.setShowtime(Long.toString(System.currentTimeMillis()));
        child.setState(1);
        child.setUserid(SPUtils.getInstance().getInt("userId"));

        CommentResultBeen.DatalistBean.ChildcommentsBean.UserinfoBeanX userInfoBeanX = new CommentResultBeen.DatalistBean.ChildcommentsBean.UserinfoBeanX();
        userInfoBeanX.setLevel(1);
        userInfoBeanX.setHeadimage(SPUtils.getInstance().getString("userImage"));
        userInfoBeanX.setNickname(SPUtils.getInstance().getString("userName"));
        userInfoBeanX.setUserid(SPUtils.getInstance().getInt("userId"));
        child.setUserinfo(userInfoBeanX);
        ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(commentPosition)).getChildcomments().add(0, child);
        mCommentListOneAdapter.setData(commentPosition, mCommentListOneAdapter.getData().get(commentPosition));
    }

    /**
     * Builds the child the same way as processSecondComment, and also attaches the replied-to
     * user's name and id with an empty head image; the child is prepended and the row redrawn in
     * the same way.
     */
    private void processReply(int commentPosition, String content, int commentId, int newCommentId, String targetCommentUserName, int targetCommentUserId) {
        CommentResultBeen.DatalistBean.ChildcommentsBean child = new CommentResultBeen.DatalistBean.ChildcommentsBean();
        child.setContent(content);
        child.setLikenumber(0);
        child.setParentid(commentId);
        child.setCommentid(newCommentId);
        child.setShowtime(Long.toString(System.currentTimeMillis()));
        child.setState(1);
        child.setUserid(SPUtils.getInstance().getInt("userId"));

        CommentResultBeen.DatalistBean.ChildcommentsBean.UserinfoBeanX userInfoBeanX = new CommentResultBeen.DatalistBean.ChildcommentsBean.UserinfoBeanX();
        userInfoBeanX.setLevel(1);
        userInfoBeanX.setHeadimage(SPUtils.getInstance().getString("userImage"));
        userInfoBeanX.setNickname(SPUtils.getInstance().getString("userName"));
        userInfoBeanX.setUserid(SPUtils.getInstance().getInt("userId"));
        child.setUserinfo(userInfoBeanX);

        CommentResultBeen.DatalistBean.ChildcommentsBean.ReplyuserinfoBean replyuserinfoBean = new CommentResultBeen.DatalistBean.ChildcommentsBean.ReplyuserinfoBean();
        replyuserinfoBean.setLevel(1);
        replyuserinfoBean.setHeadimage("");
        replyuserinfoBean.setNickname(targetCommentUserName);
        replyuserinfoBean.setUserid(targetCommentUserId);
        child.setReplyuserinfo(replyuserinfoBean);
        ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(commentPosition)).getChildcomments().add(0, child);
        mCommentListOneAdapter.setData(commentPosition, mCommentListOneAdapter.getData().get(commentPosition));
    }


    @Override
    public void userCommentPostFail(String msg) {
        // Also hides the loading overlay that submitComment showed on the host, because success
        // and failure are the only two paths that clear it.
        MeCoolToast.showShort(msg);
        ((BaseActivity) mContext).hideLoading();
    }

    @Override
    public void followSuccess(int followState) {
        // The app-wide cache entry for the post author is updated, with a followState of 1
        // counting as followed. The header row's follow flag is then set and redrawn, and the host
        // is told to refresh its own follow display.
        BellefenApplication.cache().onUpdateFollowState(mFirstComment.getAuthorId(), followState == 1);
        UtilsLog.info("CommentPopupWindow", "关注成功了，看刷新外部了没 ");
        ((CommentResultBeen.DatalistBean) mCommentListOneAdapter.getData().get(0)).getUserinfo().setIs_follow(followState);
        mCommentListOneAdapter.notifyItemChanged(0);

        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefreshFollowState();
        }
    }

    @Override
    public void followFail(String result) {
        MeCoolToast.showShort(result);
    }


    /**
     * Callbacks to the host: onRefreshCommentNumber receives the server's comment count after a
     * successful post, and onRefreshFollowState runs after a successful follow.
     */
    public interface onRefreshListener {
        void onRefreshFollowState();

        void onRefreshCommentNumber(int commentNumber);
    }
}
