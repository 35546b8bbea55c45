/*
 * Shows a feed of followed posts in a pull-to-refresh list and plays one row's video at a time. It
 * does this by moving a single shared VideoView into the player container of whichever row should
 * play. Presenter callbacks fill the adapter and end the refresh or load-more animations, and a
 * successful refresh starts the first row. mCurPos holds the playing row. When the player goes
 * idle that row is copied to mLastPos, so onResume can restart it after onPause has released the
 * player. Like and comment replies are matched to rows through positions stored when the row was
 * tapped.
 */
package com.bellefen.mecool.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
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
import com.bellefen.mecool.presenter.FocusPostsPresenter;
import com.bellefen.mecool.presenter.LikePresenter;
import com.bellefen.mecool.resultbean.CommentResultBeen;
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

/**
 * 主页-动态
 */
public class DynamicFragment extends BaseFragment implements FocusPostsContract.View, LikeContract.View{

    /**
     * Filled by ButterKnife.bind in initView, so it stays null until that call has run.
     */
    @BindView(R.id.rv_focus_post)
    RecyclerView rvFocusPost;
    @BindView(R.id.smart_refresh)
    MeCoolRefreshLayout smartRefresh;
    private FocusPostsPresenter mFocusPostsPresenter;
    AttentionAdapter mAttentionAdapter;
    /**
     * One player for the whole list. It is detached from one row's container and attached to the
     * next, rather than each row owning a player.
     */
    private VideoView mVideoView;
    private NewDynamicController mController;
    /**
     * Row whose like request is in flight; likeSuccess and likeFail read it back, so a second like
     * tapped before the first answers replaces it.
     */
    private int mCurrLikePosition;
    public static final String TAG = DynamicFragment.class.getSimpleName();
    public CommentPopupWindow mCommentPopupWindow;
    private LinearLayoutManager mLinearLayoutManager;
    private LikePresenter mLikePresenter;
    private ArrayList<CommentResultBeen.DatalistBean> comments = new ArrayList<>();
    /**
     * Row whose comment popup was opened last; the popup's comment-count callback updates this
     * row.
     */
    int currCommentsPosition;
    /**
     * -1 means no row is playing; startPlay compares against this to skip restarting the same row.
     */
    private int mCurPos = -1;//当前正在播放的position
    /**
     * Starts at -1 because mCurPos is -1 at construction, so resume does nothing until the player
     * has gone idle at least once.
     */
    private int mLastPos = mCurPos;//播放器回到空闲状态时记录为mCurPos，用于恢复播放

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initView() {
        // Must come first, because every following line uses the bound views.
        ButterKnife.bind(this, mRootView);
        mFocusPostsPresenter = new FocusPostsPresenter(this);
        mLikePresenter = new LikePresenter(this).setContainingActivity(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rvFocusPost.setLayoutManager(mLinearLayoutManager);
        mAttentionAdapter = new AttentionAdapter(new ArrayList<>());
        rvFocusPost.setAdapter(mAttentionAdapter);
        // Ties the adapter to the list so that later setEmptyView calls, which take only a layout
        // id, have a parent to inflate into.
        mAttentionAdapter.bindToRecyclerView(rvFocusPost);
        mAttentionAdapter.openLoadAnimation();
        initOnItemChildClickListener();
        onRvScrollChangeVideoState();
        initVideoView();
        // Only the refresh animation is shown here; the first page is requested by initData.
        smartRefresh.autoRefreshAnimationOnly();
        smartRefresh.setReboundDuration(600);
        // Refresh always asks from offset 0; load more passes the current item count, so with 20
        // posts loaded the next page starts at offset 20.
        smartRefresh.setOnRefreshListener(refreshLayout -> mFocusPostsPresenter.getFocusPostList(Constant.OPERATE_REFRESH,0));
        smartRefresh.setOnLoadMoreListener(refreshLayout -> mFocusPostsPresenter.getFocusPostList(Constant.OPERATE_LOADMORE,mAttentionAdapter.getData().size()));
    }

    @Override
    protected void initData() {
        mFocusPostsPresenter.getFocusPostList(Constant.OPERATE_REFRESH,0);
    }

    private void initVideoView() {
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Idle is reached when the player is released. The view is taken out of its row,
                // and the row is saved for onResume. mCurPos is then cleared so startPlay will not
                // treat that row as still playing.
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new NewDynamicController(getActivity());
        mController.setEnableOrientation(false);
        // Looping keeps a fully visible row playing instead of stopping at the end.
        mVideoView.setLooping(true);
        mVideoView.setPlayerBackgroundColor(getResources().getColor(R.color.c_212121));
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setVideoController(mController);
    }

    public void handleEmpty() {
        // Shows the empty layout and ends the refresh animation after a one-second delay.
        mAttentionAdapter.setEmptyView(R.layout.item_attenttion_empty);
        smartRefresh.finishRefresh(1000);
    }

    @Override
    public void refreshSuccess(List<ServerDynamicInfo> data) {
        hideLoading();
        // Replaces the contents of the adapter's own list in place, then redraws everything.
        mAttentionAdapter.getData().clear();
        mAttentionAdapter.getData().addAll(data);
        mAttentionAdapter.notifyDataSetChanged();
        smartRefresh.finishRefresh(1000);
        smartRefresh.setEnableLoadMore(true);
        // Posting waits until after the next layout pass, so findViewByPosition(0) in startPlay
        // can find the first row; run straight away, that lookup can return null and nothing
        // plays.
        smartRefresh.post(()->startPlay(0));// 刷新成功后，立马播放第一项
    }

    @Override
    public void loadMoreSuccess(List<ServerDynamicInfo> data) {
        hideLoading();
        smartRefresh.finishLoadMore();
        mAttentionAdapter.addData(data);
    }

    @Override
    public void noneData() {
        // Clears and redraws only when there is something to clear.
        if (CollectionUtils.isNotEmpty(mAttentionAdapter.getData())) {
            mAttentionAdapter.getData().clear();
            mAttentionAdapter.notifyDataSetChanged();
        }
        mAttentionAdapter.setEmptyView(R.layout.item_attenttion_empty);
        // Load more is turned off because an empty first page leaves nothing to page after.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.finishRefresh();
        hideLoading();
    }

    @Override
    public void noneMore() {
        hideLoading();
        ((MeCoolFooter)smartRefresh.getRefreshFooter()).setNoMoreDataFromManual();
        smartRefresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void fail(String message) {
        MeCoolToast.showShort(message);
        // Both animations are finished because the failing request may have been a refresh or a
        // load more.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    private void initOnItemChildClickListener() {
        mAttentionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only an unliked post sends a request; tapping an already liked post does nothing
            // here.
            if (view.getId() == R.id.iv_like || view.getId() == R.id.tv_like_count) {
                ServerDynamicInfo dynamicBean = (ServerDynamicInfo) adapter.getData().get(position);
                if (!dynamicBean.isLike()) {
                    mCurrLikePosition = position;
                    mLikePresenter.like(dynamicBean.getPostid(), 1);
                }
            }else if (view.getId() == R.id.iv_share || view.getId() == R.id.tv_share) {
                FacebookShareUtil.showShareDialogForPost(this, ((ServerDynamicInfo) adapter.getData().get(position)).getPostid());
            } else if (view.getId() == R.id.ll_comment||view.getId() == R.id.mtv_best_comment
                    ||view.getId() == R.id.mtv_second_comment
                    ||view.getId() == R.id.mtv_third_comment) {
                // Saved so the popup's comment-count callback knows which row to update.
                currCommentsPosition = position;
                // The popup is built once, on the first comment tap, and reused for every later
                // row.
                if (mCommentPopupWindow == null) {
                    mCommentPopupWindow = new CommentPopupWindow(getActivity(), 2);
                    mCommentPopupWindow.setOnRefreshListener(new CommentPopupWindow.onRefreshListener() {
                        @Override
                        public void onRefreshCommentNumber(int commentNumber) {
                            mAttentionAdapter.getData().get(currCommentsPosition).setCommentnumber(commentNumber);
                            mAttentionAdapter.notifyItemChanged(currCommentsPosition);
                        }

                        @Override
                        public void onRefreshFollowState() {

                        }
                    });
                }

                // The post is handed to the popup before the login check, so the popup already
                // holds it whether it opens now or login is shown instead.
                mCommentPopupWindow.setFirstComment(mAttentionAdapter.getData().get(position));
                if (CommonUtils.isNeedLogin()) {
                    LoginUtil.showLogin(getActivity(), Constant.REQ_LOGIN_COMMENT);
                } else {
                    mCommentPopupWindow.showPopupWindow();
                }
            }else if(view.getId() == R.id.cv_player_container){
                // The numeric post id is turned into a string by concatenation.
                VideoDetailActivity.start(getActivity(),mAttentionAdapter.getData().get(position).getPostid()+"");
            }else if (view.getId() == R.id.iv_user_head) {
                UserInfoActivity.start(getActivity(), mAttentionAdapter.getItem(position).getUserid());
            }else if(view.getId() == R.id.ll_goto_game){
                PlayGameActivity.start(getActivity(), ((ServerDynamicInfo) adapter.getData().get(position)).getGameinfo(), "dynamic");
            }
        });
    }

    @Override
    public void likeSuccess(LikeAfterBean bean) {
        // Uses the position saved when the like was tapped, not anything in the response.
        ServerDynamicInfo dynamicBean = mAttentionAdapter.getData().get(mCurrLikePosition);
        dynamicBean.setIslike(bean.getState());

        dynamicBean.setLikenumber(bean.getLikenumber());

        // Passing the bean as a payload asks for a partial rebind of that row.
        mAttentionAdapter.notifyItemChanged(mCurrLikePosition, dynamicBean);
    }

    @Override
    public void likeFail(String message) {
        MeCoolToast.showShort(message);
        // Redraws the row so it shows its unchanged like state again.
        mAttentionAdapter.notifyItemChanged(mCurrLikePosition);
    }

    private void onRvScrollChangeVideoState() {
        rvFocusPost.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player container are ignored.
                FrameLayout frameLayout = view.findViewById(R.id.cv_player_container);
                if (frameLayout == null) return;
                View v = frameLayout.getChildAt(0);
                // Only the row that currently holds the shared player triggers a release, and only
                // when not in full screen, so full-screen playback survives its row scrolling
                // away.
                if (v != null && v == mVideoView) {
                    if (!mVideoView.isFullScreen()) {
                        releaseVideoView();
                    }
                }
            }
        });

        rvFocusPost.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is chosen only once scrolling has fully stopped, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            private void autoPlayVideo(RecyclerView recyclerView) {
                if(recyclerView == null) return;
                // Attached rows are scanned top to bottom, and the first one whose container is
                // fully visible plays. Example: a 600px container with its top 100px clipped gives
                // rect.top 100 and is skipped; an unclipped one gives top 0 and bottom 600, which
                // matches its height.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View itemView = recyclerView.getChildAt(i);
                    if (itemView == null) continue;
                    // The cast expects each row's tag to hold its BaseViewHolder; rows with no tag
                    // are skipped.
                    BaseViewHolder viewHolder = (BaseViewHolder) itemView.getTag();
                    if (viewHolder == null) continue;
                    Rect rect = new Rect();
                    viewHolder.getView(R.id.cv_player_container).getLocalVisibleRect(rect);
                    int videoHeight = viewHolder.getView(R.id.cv_player_container).getHeight();
                    if (rect.top == 0 && rect.bottom == videoHeight) {
                        startPlay(viewHolder.getLayoutPosition());
                        break;
                    }
                }
            }
        });
    }

    public void startPlay(int position) {
        // Re-selecting the row that is already playing is a no-op, so auto-play settling on the
        // same row does not restart it.
        if (mCurPos == position) return;
        // Any other playing row is released first, which also detaches the player from that row.
        if (mCurPos != -1) {
            releaseVideoView();
        }
        // An empty list stops here; the position itself is not range-checked.
        if(CollectionUtils.isEmpty(mAttentionAdapter.getData())) return;
            ServerDynamicInfo postInfo = mAttentionAdapter.getData().get(position);
            PreloadManager preloadManager = PreloadManager.getInstance(getContext());
            // The URL given to the player comes from the preload manager, keyed by the post's
            // video URL.
            String playUrl = preloadManager.getPlayUrl(postInfo.getVideourl());
            mVideoView.setUrl(playUrl);
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            // If the row is not laid out yet, this returns with the URL set but mCurPos unchanged,
            // so a later call can still start this row.
            if (itemView == null) return;
            BaseViewHolder viewHolder = (BaseViewHolder) itemView.getTag();
            // The row's prepare view is registered as a control component, so the controller
            // drives it.
            mController.addControlComponent((IControlComponent) viewHolder.getView(R.id.prepare_view), true);
            // A view can have only one parent, so the player must be detached before addView, or
            // addView throws.
            Utils.removeViewFormParent(mVideoView);
            FrameLayout playerContainer = viewHolder.getView(R.id.cv_player_container);
            // Index 0 puts the player under the container's other children.
            playerContainer.addView(mVideoView, 0);
            VideoViewManager.instance().add(mVideoView, TAG);
            mVideoView.start();
            // Reports that this post's video was viewed.
            VideoViewNetBean.updateVideoView(postInfo.getPostid(),1,0,0);
            mVideoView.setMute(BellefenApplication.GAME_MUTE);
            // Set last, so mCurPos changes only once the player really sits in this row.
            mCurPos = position;
    }

    @Override
    public void rollToTheTop() {
        // Nothing happens when the list is already at the top.
        if(!rvFocusPost.canScrollVertically(-1)){return;}
            rvFocusPost.smoothScrollToPosition(0);

    }


    private void releaseVideoView() {
        // mLastPos is written only by the idle listener in initVideoView, not here.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // Full screen may have rotated the activity, so portrait is put back whenever it differs.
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
        // Released on every pause, so onResume rebuilds playback through startPlay instead of
        // resuming the old player.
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
        resume();
    }

    private void resume() {
        // -1 means no row has been saved to restore.
        if (mLastPos == -1)
            return;
        //恢复上次播放的位置
        if(CollectionUtils.isEmpty(mAttentionAdapter.getData())) return;
            // onPause left mCurPos at -1, so startPlay will not skip this row as already playing.
            startPlay(mLastPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is cleared and dismissed before the reference is dropped.
        if (mCommentPopupWindow != null) {
            mCommentPopupWindow.clear();
            if (mCommentPopupWindow.isShowing()) {
                mCommentPopupWindow.dismiss();
            }
            mCommentPopupWindow = null;
        }
        if (mFocusPostsPresenter != null) {
            // Both presenters are stopped when the fragment is destroyed.
            mFocusPostsPresenter.unSubscribe();
        }

        if (mLikePresenter != null) {
            mLikePresenter.unSubscribe();
        }
    }


    /**
     * 外部提交评论的回调
     */
    public void submitComment(Intent intent) {
        // Only non-empty content is passed on, and only to a popup that has already been created.
        String content = intent.getStringExtra("item_content");
        if (content.length() != 0) {
            if (mCommentPopupWindow != null) {
                mCommentPopupWindow.submitComment(intent);
            }
        }
    }
}
