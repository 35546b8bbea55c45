/*
 * Shows a refreshable, paged feed of posts in a RecyclerView and plays one post's video at a time
 * inline. The presenter callbacks fill the adapter and close the refresh or load-more animation,
 * while postsNumber tracks the offset for the next page and postIds filters out posts already
 * shown. A single VideoView is moved between rows: startPlay pulls it from its old parent, adds it
 * to the target row's player container and records mCurPos. releaseVideoView and the idle-state
 * listener clear that position. Scroll-idle, row detach and the fragment's pause and resume drive
 * these calls. Like and comment results update the row whose position was remembered when it was
 * tapped.
 */
package com.bellefen.mecool.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.AttentionAdapter;
import com.bellefen.mecool.base.BaseFragment;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.cache.PreloadManager;
import com.bellefen.mecool.contract.FocusPostsContract;
import com.bellefen.mecool.contract.LikeContract;
import com.bellefen.mecool.netbean.VideoViewNetBean;
import com.bellefen.mecool.presenter.FocusPostsPresenter2;
import com.bellefen.mecool.presenter.LikePresenter;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.ui.activity.VideoDetailActivity;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.FacebookShareUtil;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.Utils;
import com.bellefen.mecool.widget.CommentPopupWindow;
import com.bellefen.mecool.widget.MeCoolFooter;
import com.bellefen.mecool.widget.MeCoolRefreshLayout;
import com.bellefen.mecool.widget.NewDynamicController;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * @Description 动态页面
 */

public class DynamicFragment2 extends BaseFragment implements FocusPostsContract.View, LikeContract.View {
    public static final String TAG = DynamicFragment2.class.getSimpleName();

    @BindView(R.id.rv_focus_post)
    RecyclerView rvFocusPost;
    @BindView(R.id.smart_refresh)
    MeCoolRefreshLayout smartRefresh;
    private VideoView mVideoView;
    /**
     * Adapter position of the row that currently holds mVideoView, or -1 when no row does;
     * startPlay returns early when asked for this same position.
     */
    private int mCurPos = -1;
    /**
     * Starts at -1 because mCurPos is -1 here, so onResume does nothing until the player has gone
     * idle at least once.
     */
    private int mLastPos = mCurPos;
    private NewDynamicController mController;
    public CommentPopupWindow mCommentPopupWindow;
    private FocusPostsPresenter2 mFocusPostsPresenter;
    private LikePresenter mLikePresenter;


    /**
     * Offset sent with the next load-more request. It is N after a refresh and grows by N per page
     * (N, 2N, 3N for a page size N), even when some posts on a page were skipped as duplicates.
     */
    private int postsNumber = 0;
    /**
     * Only the most recently tapped row is kept; likeSuccess and likeFail update whichever row
     * this holds when the response arrives.
     */
    private int mCurrLikePosition;
    private LinearLayoutManager mLinearLayoutManager;
    int currCommentsPosition;
    AttentionAdapter mAttentionAdapter;
    /**
     * Post ids shown since the last refresh; loadMoreSuccess skips any post whose id is already
     * here.
     */
    private TreeSet<Integer> postIds = new TreeSet<>();

    @Override
    protected void initView() {
        // Must run first, since rvFocusPost and smartRefresh stay null until the bind.
        ButterKnife.bind(this, mRootView);
        mFocusPostsPresenter = new FocusPostsPresenter2(this);
        mLikePresenter = new LikePresenter(this).setContainingActivity(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvFocusPost.setLayoutManager(mLinearLayoutManager);
        mAttentionAdapter = new AttentionAdapter(new ArrayList<>());
        rvFocusPost.setAdapter(mAttentionAdapter);
        mAttentionAdapter.bindToRecyclerView(rvFocusPost);
        mAttentionAdapter.openLoadAnimation();

        initOnItemChildClickListener();
        onRvScrollChangeVideoState();
        initVideoView();

        // Shows the refresh animation only; the first request comes from initData, not from the
        // listener below.
        smartRefresh.autoRefreshAnimationOnly();
        smartRefresh.setReboundDuration(600);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            // A refresh always asks for offset 0, and refreshSuccess replaces the whole list.
            mFocusPostsPresenter.getFocusPostList(Constant.OPERATE_REFRESH, 0);
        });
        smartRefresh.setOnLoadMoreListener(rl -> {
            mFocusPostsPresenter.getFocusPostList(Constant.OPERATE_LOADMORE, postsNumber);
        });
    }

    @Override
    protected void initData() {
        mFocusPostsPresenter.getFocusPostList(Constant.OPERATE_REFRESH, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * 初始化videoview相关操作
     */
    private void initVideoView() {
        mVideoView = new VideoView(getActivity());
        // When the player returns to idle, the view is taken out of its row and its position is
        // saved in mLastPos for onResume. mCurPos is reset so a later startPlay on that row is not
        // skipped.
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });

        mController = new NewDynamicController(getActivity());
        mController.setEnableOrientation(false);
        mVideoView.setLooping(true);
        mVideoView.setPlayerBackgroundColor(getResources().getColor(R.color.c_212121));
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setVideoController(mController);
    }


    /**
     * 刷新帖子列表
     */
    @Override
    public void refreshSuccess(List<ServerDynamicInfo> data) {
        // Replaces the list instead of appending, and rebuilds postIds from this page alone so
        // later deduplication only compares against the new list.
        postsNumber = Constant.DEFAULT_ASK_COUNT;
        mAttentionAdapter.getData().clear();
        postIds.clear();
        mAttentionAdapter.getData().addAll(data);
        for (ServerDynamicInfo info : data) {
            postIds.add(info.getPostid());
        }
        mAttentionAdapter.notifyDataSetChanged();
        smartRefresh.finishRefresh(1000);
        smartRefresh.setEnableLoadMore(true);
        // Posted so that it runs after the new rows are laid out; before that,
        // findViewByPosition(0) would return null and nothing would play.
        smartRefresh.post(() -> startPlay(0));
        hideLoading();
    }

    @Override
    public void loadMoreSuccess(List<ServerDynamicInfo> data) {
        postsNumber += Constant.DEFAULT_ASK_COUNT;
        smartRefresh.finishLoadMore();
        for (ServerDynamicInfo info : data) {
            // Drops posts that an earlier page already returned, for example when new posts shift
            // the server's paging.
            if (!postIds.contains(info.getPostid())) {
                mAttentionAdapter.addData(info);
                postIds.add(info.getPostid());
            }
        }
        hideLoading();
    }

    @Override
    public void noneData() {
        smartRefresh.finishRefresh();
        hideLoading();
    }

    @Override
    public void noneMore() {
        hideLoading();
        // The footer is cast to MeCoolFooter whenever one is set.
        if (smartRefresh.getRefreshFooter() != null)
            ((MeCoolFooter) smartRefresh.getRefreshFooter()).setNoMoreDataFromManual();
        smartRefresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void fail(String msg) {
        MeCoolToast.showShort(msg);
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    private void initOnItemChildClickListener() {
        // Dispatches on the id of the tapped child view; each branch reads the post at the tapped
        // adapter position.
        mAttentionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_like || view.getId() == R.id.tv_like_count) {// 点赞
                ServerDynamicInfo moment = (ServerDynamicInfo) adapter.getData().get(position);
                // Taps on a post that is already liked are ignored, so there is no unlike from
                // this list.
                if (!moment.isLike()) {
                    mCurrLikePosition = position;
                    mLikePresenter.like(moment.getPostid(), 1);
                }
            } else if (view.getId() == R.id.iv_share || view.getId() == R.id.tv_share) {// 分享
                FacebookShareUtil.showShareDialogForPost(DynamicFragment2.this,((ServerDynamicInfo) adapter.getData().get(position)).getPostid());
            } else if (view.getId() == R.id.ll_comment || view.getId() == R.id.mtv_best_comment || view.getId() == R.id.mtv_second_comment || view.getId() == R.id.mtv_third_comment) {// 评论
                currCommentsPosition = position;

                // The popup is created once and reused. Its callback reads currCommentsPosition
                // when it fires, so it updates the row tapped most recently.
                if (mCommentPopupWindow == null) {
                    mCommentPopupWindow = new CommentPopupWindow(getActivity(), 1);
                    mCommentPopupWindow.setOnRefreshListener(new CommentPopupWindow.onRefreshListener() {

                        @Override
                        public void onRefreshFollowState() {

                        }

                        @Override
                        public void onRefreshCommentNumber(int commentsCount) {
                            mAttentionAdapter.getData().get(currCommentsPosition).setCommentnumber(commentsCount);
                            mAttentionAdapter.notifyItemChanged(currCommentsPosition);
                        }

                    });
                }
                // The post is handed to the popup before the login check, so the popup holds it
                // even when the login screen is shown instead.
                mCommentPopupWindow.setFirstComment(mAttentionAdapter.getData().get(position));
                if (CommonUtils.isNeedLogin()) {
                    LoginUtil.showLogin(getActivity(), Constant.REQ_LOGIN_COMMENT);
                    return;
                }
                mCommentPopupWindow.showPopupWindow();
            } else if (view.getId() == R.id.cv_player_container) {
                VideoDetailActivity.start(getActivity(), String.valueOf(mAttentionAdapter.getData().get(position).getPostid()));
            } else if (view.getId() == R.id.iv_user_head) {
                UserInfoActivity.start(getActivity(), mAttentionAdapter.getItem(position).getUserid());
            } else if (view.getId() == R.id.ll_goto_game) {
                //去游戏
                PlayGameActivity.start(getActivity(), ((ServerDynamicInfo) adapter.getData().get(position)).getGameinfo(), "dynamic");
            }

        });
    }

    @Override
    public void likeSuccess(LikeAfterBean likeAfterBean) {
        // Uses the position remembered at tap time; if the list was refreshed in between, that
        // index points into the new data.
        ServerDynamicInfo focusPost = mAttentionAdapter.getData().get(mCurrLikePosition);
        focusPost.setIslike(likeAfterBean.getState());
        focusPost.setLikenumber(likeAfterBean.getLikenumber());
        mAttentionAdapter.notifyItemChanged(mCurrLikePosition, focusPost);
    }

    @Override
    public void likeFail(String msg) {
        MeCoolToast.showShort(msg);
        // Rebinds the row so it shows its unchanged like state again.
        mAttentionAdapter.notifyItemChanged(mCurrLikePosition);
    }

    /**
     * 滑动监控播放状态
     */
    private void onRvScrollChangeVideoState() {
        rvFocusPost.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                FrameLayout frameLayout = view.findViewById(R.id.cv_player_container);
                // Rows that have no player container cannot hold the video and are ignored.
                if (frameLayout == null) {
                    return;
                }
                View v = frameLayout.getChildAt(0);
                // Releases only when the detached row holds the shared player and it is not full
                // screen, so a full-screen video keeps playing after its row scrolls away.
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {

                    releaseVideoView();
                }
            }
        });
        rvFocusPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Auto-play runs only once scrolling stops, not on every scroll frame.
                    autoPlayVideo(recyclerView);
                }
            }

            /**
             * 自动播放视频
             */
            private void autoPlayVideo(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return;
                }
                // Scans attached rows top to bottom and plays the first one whose player container
                // is fully visible. getLocalVisibleRect reports the visible part in the
                // container's own coordinates: a 400 px container with its top 50 px scrolled off
                // gives top 50, so it is skipped.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    BaseViewHolder viewHolder = (BaseViewHolder) child.getTag();
                    if (viewHolder == null) {
                        continue;
                    }
                    Rect rect = new Rect();
                    viewHolder.getView(R.id.cv_player_container).getLocalVisibleRect(rect);
                    int videoHeight = viewHolder.getView(R.id.cv_player_container).getHeight();
                    //当itemView 可以完全显示播放
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        startPlay(viewHolder.getLayoutPosition());
                        break;
                    }
                }
            }
        });
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        //边界处理
        if (mCurPos == position) return;

        // Releases the current video before switching rows, so only one row ever plays.
        if (mCurPos != -1) {
            releaseVideoView();
        }

        if (CollectionUtils.isEmpty(mAttentionAdapter.getData())) {
            return;
        }

        //获取要播放视频View的ViewHolder
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        // If the row is not laid out, this returns with the previous video already released, so
        // nothing plays.
        if (itemView == null) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
        //获取视频地址
        ServerDynamicInfo moment = mAttentionAdapter.getData().get(position);
        // The play URL is resolved through PreloadManager rather than taken straight from the
        // post.
        String playUrl = PreloadManager.getInstance(getContext()).getPlayUrl(moment.getVideourl());
        //设置视频地址
        mVideoView.setUrl(playUrl);
        //封面
        mController.addControlComponent((IControlComponent) holder.getView(R.id.prepare_view), true);
        // A View can have only one parent, and addView would throw if the player were still
        // attached to its previous row.
        Utils.removeViewFormParent(mVideoView);
        ((FrameLayout) holder.getView(R.id.cv_player_container)).addView(mVideoView, 0);
        VideoViewManager.instance().add(mVideoView, TAG);
        //开始播放
        mVideoView.start();
        mVideoView.setMute(BellefenApplication.GAME_MUTE);
        // Set only after the player is attached, so the early returns above leave mCurPos at -1.
        mCurPos = position;
        // Reports a view of this post each time playback starts on it.
        VideoViewNetBean.updateVideoView(moment.getPostid(), 1, 0, 0);

    }


    /**
     * 列表置顶
     */
    @Override
    public void rollToTheTop() {
        // Already at the top, so there is nothing to scroll.
        if (!rvFocusPost.canScrollVertically(-1)) {
            return;
        }
        rvFocusPost.smoothScrollToPosition(0);
    }

    /**
     * 释放VideoView
     */
    private void releaseVideoView() {
        // Besides stopping playback, this leaves full screen, forces portrait orientation and
        // clears mCurPos.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        //竖屏
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
        // The player is released on every pause, so onResume has to rebuild playback from
        // mLastPos.
        releaseVideoView();
    }

    @Override
    public void onStop() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 means the player has never gone idle, so there is no row to resume.
        if (mLastPos == -1) {
            return;
        }
        if (CollectionUtils.isEmpty(mAttentionAdapter.getData())) {
            return;
        }
        // startPlay finds the row through the layout manager, so nothing plays if that row is no
        // longer laid out.
        startPlay(mLastPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears, dismisses and drops the popup, then unsubscribes both presenters.
        if (mCommentPopupWindow != null) {
            mCommentPopupWindow.clear();
            if (mCommentPopupWindow.isShowing()) {
                mCommentPopupWindow.dismiss();
            }
            mCommentPopupWindow = null;
        }
        if (mFocusPostsPresenter != null) {
            mFocusPostsPresenter.unSubscribe();
        }
        if (mLikePresenter != null) {
            mLikePresenter.unSubscribe();
        }
    }

    /**
     * 提交评论
     */
    public void submitComment(Intent data) {
        String content = data.getStringExtra("item_content");
        // Empty content is ignored, and non-empty content is forwarded only if a comment tap has
        // already created the popup.
        if (content.length() == 0) {
            return;
        }
        if (mCommentPopupWindow != null) {
            mCommentPopupWindow.submitComment(data);
        }
    }
}
