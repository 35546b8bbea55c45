/*
 * Shows one tab of a user's profile (posts, likes or comments, chosen by the flag argument) as a
 * RecyclerView list. It pages more items through UserInfoPresenter and handles like, share,
 * comment, game and detail taps on each row. The host must implement
 * OnFragmentInteractionListener, and it is also cast to UserInfoActivity for the user id,
 * load-more completion and the release view, so the fragment works only inside that activity. In
 * the posts tab a single shared VideoView moves between rows: when scrolling settles, the first
 * fully visible row plays, and the player is released on row detach, at the header's release view,
 * on pause and on destroy. mCurPos and mLastPos track which row holds the player so onResume can
 * restart it.
 */
package com.bellefen.mecool.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.UserInfoAdapter;
import com.bellefen.mecool.base.BaseFragment;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.bean.LikeAndCommentsBean;
import com.bellefen.mecool.cache.PreloadManager;
import com.bellefen.mecool.contract.LikeContract;
import com.bellefen.mecool.contract.user.UserInfoContract;
import com.bellefen.mecool.netbean.VideoViewNetBean;
import com.bellefen.mecool.presenter.LikePresenter;
import com.bellefen.mecool.presenter.user.UserInfoPresenter;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.ui.activity.VideoDetailActivity;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.FacebookShareUtil;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.Utils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.CommentPopupWindow;
import com.bellefen.mecool.widget.NewDynamicController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class UserInfoFragment extends BaseFragment implements LikeContract.View, UserInfoContract.InfoView {
    /**
     * Also serves as the tag under which the player is registered with VideoViewManager, so
     * onDestroy can release it by tag.
     */
    public static final String TAG = UserInfoFragment.class.getSimpleName();

    /**
     * Any flag other than FLAG_DYNAMIC or FLAG_LIKE is treated as the comments tab by
     * generateEmptyTip and loadMoreData.
     */
    public static final String FLAG_LIKE = "flagLike";
    public static final String FLAG_DYNAMIC = "flagDynamic";
    public static final String FLAG_COMMENTS = "flagComments";

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String CURR_FLAG = "currentFlag";

    @BindView(R.id.rv_user_info)
    RecyclerView rvUserInfo;
    private String currFlag;
    private VideoView mVideoView;
    private UserInfoAdapter userInfoAdapter;
    private LinearLayoutManager linearLayoutManager;
    private NewDynamicController mController;
    private OnFragmentInteractionListener mListener;
    private UserInfoPresenter mUserInfoPresenter;
    private LikePresenter mLikePresenter;

    int mCurrentCommentPosition;
    private int mCurrLikePosition;

    /**
     * Offset for the next posts request. Only the posts branch of loadMoreData reads it; the likes
     * and comments tabs use the adapter's item count as their offset.
     */
    private int postsNumber;

    /**
     * Adapter position of the row that currently holds the player, or -1 when no row does.
     * mLastPos keeps the previous row for onResume.
     */
    private int mCurPos = -1;
    private int mLastPos = mCurPos;

    public CommentPopupWindow mCommentPopupWindow;

    public UserInfoFragment() {
    }

    public static UserInfoFragment newInstance(String flag) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString(CURR_FLAG, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_userinfo_bottom_list;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments currFlag stays null, every flag check fails, and the fragment behaves
        // as the comments tab.
        if (getArguments() != null) {
            currFlag = getArguments().getString(CURR_FLAG);
        }
    }

    @Override
    protected void initView() {
        UtilsLog.info("initView fragment = " + this);
        // Must run first, because rvUserInfo is null until ButterKnife fills it from mRootView.
        ButterKnife.bind(this, mRootView);
        mLikePresenter = new LikePresenter(this).setContainingActivity(getActivity());
        mUserInfoPresenter = new UserInfoPresenter(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvUserInfo.setLayoutManager(linearLayoutManager);
        userInfoAdapter = new UserInfoAdapter(new ArrayList<>());
        postsNumber = 0;
        rvUserInfo.setAdapter(userInfoAdapter);
        rvUserInfo.setNestedScrollingEnabled(false);
        userInfoAdapter.bindToRecyclerView(rvUserInfo);
        initOnItemChildClickListener(userInfoAdapter);
        // auto play/release video
        if (FLAG_DYNAMIC.equals(currFlag)) {
            onRvScrollChangeVideoState(rvUserInfo, linearLayoutManager);
            // The player and controller are built only for the posts tab, so mVideoView and
            // mController stay null in the other tabs.
            initVideoView();
        }
        // mListener was set in onAttach, so it is non-null here; the activity is told this tab's
        // views are set up.
        mListener.onReady(currFlag);
    }

    private void initVideoView() {
        mVideoView = new VideoView(getActivity());
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On return to idle the player is pulled out of its row and mCurPos moves into
                // mLastPos, which lets onResume restart that same row.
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
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setPlayerBackgroundColor(getResources().getColor(R.color.c_212121));
        mVideoView.setVideoController(mController);
    }

    @Override
    protected void initData() {
        UtilsLog.info("initData fragment = " + this);
    }

    /**
     * A non-empty list is appended after the existing items, not swapped in. Its elements must be
     * MultiItemEntity for the unchecked cast to hold. An empty or null list instead installs an
     * empty view whose tip depends on the tab and on whose profile this is.
     */
    @SuppressWarnings("unchecked")
    public void refreshList(List<?> mData) {
        if (CollectionUtils.isNotEmpty(mData)) {
            userInfoAdapter.addData((Collection<? extends MultiItemEntity>) mData);
        } else {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_empty,
                    rvUserInfo, false);
            ((TextView) emptyView.findViewById(R.id.tv_tip)).setText(generateEmptyTip());
            userInfoAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * For the current user each tab has its own tip. For another user, posts get the videos text
     * and every other tab falls through to the likes text; for example, someone else's empty
     * comments tab shows user_info_likes_empty_txt.
     */
    private int generateEmptyTip() {
        int emptyTip;
        if (CommonUtils.isCurrUser(((UserInfoActivity) mListener).getUserId())) {
            if (FLAG_DYNAMIC.equals(currFlag)) emptyTip = R.string.no_posts_yet;
            else if (FLAG_LIKE.equals(currFlag)) emptyTip = R.string.no_Likes;
            else emptyTip = R.string.no_comments;
        } else {
            if (FLAG_DYNAMIC.equals(currFlag)) emptyTip = R.string.user_info_videos_empty_txt;
            else emptyTip = R.string.user_info_likes_empty_txt;
        }
        return emptyTip;
    }

    /**
     * Each request asks for DEFAULT_ASK_COUNT items. Posts start at postsNumber, while likes and
     * comments start at the number of items already in the adapter.
     */
    public void loadMoreData() {
        if (FLAG_DYNAMIC.equals(currFlag))
            mUserInfoPresenter.getUserPosts(((UserInfoActivity) mListener).getUserId(), postsNumber, Constant.DEFAULT_ASK_COUNT);
        else if (FLAG_LIKE.equals(currFlag)) {
            mUserInfoPresenter.getUserLikes(((UserInfoActivity) mListener).getUserId(),
                    userInfoAdapter.getData().size(), Constant.DEFAULT_ASK_COUNT);
        } else {
            mUserInfoPresenter.getUserComments(((UserInfoActivity) mListener).getUserId(),
                    userInfoAdapter.getData().size(), Constant.DEFAULT_ASK_COUNT);
        }
    }

    // postsNumber ++
    public void incrementPostsNumber(int num) {
        // Moves the posts offset forward by num; for example, 20 with num 3 becomes 23, and the
        // next posts request starts there.
        postsNumber += num;
    }

    public String getCurrFlag() {
        return currFlag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment is attached if the host lacks the interface. The later
        // casts to UserInfoActivity need that exact activity as well.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, loadMoreUserInfoSuccess and noMore skip their activity calls, while
        // loadMoreData and generateEmptyTip must only run while attached.
        mListener = null;
    }

    private void onRvScrollChangeVideoState(RecyclerView rvUserInfo, LinearLayoutManager linearLayoutManager) {
        rvUserInfo.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {


            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                FrameLayout frameLayout = view.findViewById(R.id.cv_player_container);
                // Rows without a player container are ignored. A row that leaves the screen while
                // holding the player at child index 0 releases it, except when the player is full
                // screen.
                if (frameLayout == null) return;
                View v = frameLayout.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });


        rvUserInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work happens only once scrolling settles, not on every frame. First the fully
                // visible row starts, then the player is released if the header's release view is
                // fully shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo();
                    pullToHeadVideoRelease();
                }
            }
        });

    }

    /**
     * 自动播放
     */
    public void autoPlayVideo() {
        // Guards against calls that arrive before initView has bound the list.
        if (rvUserInfo == null) return;
        if (userInfoAdapter.getData().isEmpty()) return;
        int childCount = rvUserInfo.getChildCount();
        L.d("ChildCount:" + childCount);
        for (int i = 0; i < childCount; i++) {
            View itemView = rvUserInfo.getChildAt(i);
            if (itemView == null) continue;
            BaseViewHolder vh = (BaseViewHolder) itemView.getTag();
            Rect rect = new Rect();
            vh.getView(R.id.cv_player_container).getLocalVisibleRect(rect);
            int height = vh.getView(R.id.cv_player_container).getHeight();
            // A row qualifies only when its player container is not clipped at all. With a
            // container 600 px high, a visible rect of 0..600 starts playback, while 120..600 (top
            // scrolled off) is skipped.
            if (rect.top == 0 && rect.bottom == height) {
                // Only the first qualifying child in on-screen order starts; the return ends the
                // search.
                startPlay(vh.getLayoutPosition());
                return;
            }
        }
    }

    /**
     * 下拉到头部时自动释放
     */
    public void pullToHeadVideoRelease() {
        // When the activity's release image is entirely visible (local rect from 0 to its full
        // height), the player is released.
        if (userInfoAdapter.getData().isEmpty()) return;

        if (getActivity() != null) {
            ImageView ivRelease = ((UserInfoActivity) getActivity()).getReleaseView();

            Rect rect = new Rect();
            ivRelease.getLocalVisibleRect(rect);
            int height = ivRelease.getHeight();
            if (rect.top == 0 && rect.bottom == height) {
                if (mVideoView != null)
                    releaseVideoView();
            }
        }
    }

    /**
     * Stops playback, leaves full screen and forces the activity back to portrait; getActivity
     * must be non-null here. Clearing mCurPos means a later startPlay of any row, including the
     * same one, is not skipped.
     */
    private void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getActivity().getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always releases the player; onResume restarts from mLastPos.
        releaseVideoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mLastPos stays -1 until the player has once gone back to idle, so nothing resumes before
        // then.
        if (mLastPos == -1)
            return;
        //恢复上次播放的位置
        startPlay(mLastPos);
    }

    private void startPlay(int position) {
        // Asking for the row that is already playing does nothing. Any other playing row is
        // released first, so only one row owns the player.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        // The item is cast to ServerDynamicInfo, which ties this method to post rows. Its video
        // url is passed through PreloadManager to get the address to play.
        ServerDynamicInfo videoBean = (ServerDynamicInfo) userInfoAdapter.getData().get(position);
        String playUrl = PreloadManager.getInstance(getContext()).getPlayUrl(videoBean.getVideourl());
        mVideoView.setUrl(playUrl);

        View itemView = linearLayoutManager.findViewByPosition(position);
        // If the row is not laid out, the url is set but nothing starts, and mCurPos is left
        // unchanged.
        if (itemView == null) return;
        BaseViewHolder vh = (BaseViewHolder) itemView.getTag();
        //把列表中预置的PrepareView添加到控制器中
        mController.addControlComponent((IControlComponent) vh.getView(R.id.prepare_view), true);
        // A view can have only one parent, so the player is detached from its old row first. Index
        // 0 draws it beneath the row's other children and is the slot the detach listener checks.
        Utils.removeViewFormParent(mVideoView);
        ((FrameLayout) vh.getView(R.id.cv_player_container)).addView(mVideoView, 0);
        // Registered under TAG so that releaseByTag in onDestroy reaches it.
        VideoViewManager.instance().add(mVideoView, TAG);
        mVideoView.start();
        // The play time is reported in whole seconds, truncated.
        VideoViewNetBean.updateVideoView(videoBean.getPostid(), 1, (int) (mVideoView.getCurrentPosition() / 1000), 0);
        // Mute follows the app-wide GAME_MUTE flag at each start.
        mVideoView.setMute(BellefenApplication.GAME_MUTE);
        //记录当前播放位置
        mCurPos = position;
    }

    private void initOnItemChildClickListener(UserInfoAdapter userInfoAdapter) {
        userInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_like || view.getId() == R.id.tv_like_count) {
                ServerDynamicInfo info = (ServerDynamicInfo) adapter.getData().get(position);
                // Only a post that is not yet liked sends a like, with no unlike path.
                // mCurrLikePosition records which row likeSuccess and likeFail update.
                if (!info.isLike()) {
                    mCurrLikePosition = position;
                    mLikePresenter.like(info.getPostid(), 1);
                }
            } else if (view.getId() == R.id.iv_comment || view.getId() == R.id.tv_comment_count) {
            } else if (view.getId() == R.id.iv_share || view.getId() == R.id.tv_share) {
                ServerDynamicInfo info = (ServerDynamicInfo) adapter.getData().get(position);
                FacebookShareUtil.showShareDialogForPost(this, info.getPostid());
            } else if (view.getId() == R.id.ll_comment || view.getId() == R.id.mtv_best_comment
                    || view.getId() == R.id.mtv_second_comment || view.getId() == R.id.mtv_third_comment) {
                // The popup is created once and reused. Its refresh callback reads
                // mCurrentCommentPosition when it fires, so it updates the row that opened the
                // popup most recently.
                mCurrentCommentPosition = position;
                if (mCommentPopupWindow == null) {
                    mCommentPopupWindow = new CommentPopupWindow(getActivity(), 3);
                    mCommentPopupWindow.setOnRefreshListener(new CommentPopupWindow.onRefreshListener() {
                        @Override
                        public void onRefreshCommentNumber(int num) {
                            ServerDynamicInfo info = ((ServerDynamicInfo) userInfoAdapter.getData().get(mCurrentCommentPosition));
                            info.setCommentnumber(num);
                            userInfoAdapter.notifyItemChanged(mCurrentCommentPosition);
                        }

                        @Override
                        public void onRefreshFollowState() {

                        }
                    });
                }

                // The post is handed to the popup before the login check, so the popup already
                // holds it if login is shown first; submitComment later forwards to this same
                // popup.
                mCommentPopupWindow.setFirstComment((ServerDynamicInfo) userInfoAdapter.getData().get(mCurrentCommentPosition));
                if (CommonUtils.isNeedLogin()) {
                    LoginUtil.showLogin(getActivity(), Constant.REQ_LOGIN_COMMENT);
                    return;
                }
                mCommentPopupWindow.showPopupWindow();
            } else if (view.getId() == R.id.ll_goto_game) {
                PlayGameActivity.start(getActivity(), ((ServerDynamicInfo) adapter.getData().get(position)).getGameinfo(), "userinfo");
            } else if (view.getId() == R.id.cv_player_container || view.getId() == R.id.cv_go_details) {
                // Detail taps come from both post rows and like/comment rows
                // (LikeAndCommentsBean); each supplies a post id, passed as a string.
                if (userInfoAdapter.getItem(position) instanceof ServerDynamicInfo) {
                    VideoDetailActivity.start(getActivity(), String.valueOf(((ServerDynamicInfo) userInfoAdapter.getItem(position)).getPostid()));
                } else {
                    VideoDetailActivity.start(getActivity(), String.valueOf(((LikeAndCommentsBean) userInfoAdapter.getItem(position)).getPostid()));
                }
            }
        });
    }

    @Override
    public void likeSuccess(LikeAfterBean likeAfterBean) {
        // Writes the server's like state and count into the row recorded at tap time. Passing info
        // as a payload lets an adapter that handles payloads refresh the row partially.
        ServerDynamicInfo info = (ServerDynamicInfo) userInfoAdapter.getData().get(mCurrLikePosition);
        info.setIslike(likeAfterBean.getState());
        info.setLikenumber(likeAfterBean.getLikenumber());
        userInfoAdapter.notifyItemChanged(mCurrLikePosition, info);
    }

    @Override
    public void likeFail(String content) {
        hideLoading();
        // The model was not changed, so rebinding redraws the row from its existing data.
        userInfoAdapter.notifyItemChanged(mCurrLikePosition);
    }


    public VideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Must be implemented by the activity that contains this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onReady(String currFlag);
    }

    @Override
    public void loadMoreUserInfoSuccess(List<?> data) {
        UtilsLog.debug("getuserposts", String.format(Locale.ENGLISH, "%d items fetched; postsNumber=%d",
                data.size(), postsNumber));
        // An empty page ends paging for this tab. Any non-empty page moves postsNumber forward by
        // DEFAULT_ASK_COUNT, however many items came back; a short page of 7 still advances by the
        // full count.
        if (CollectionUtils.isEmpty(data)) {
            noMore();
        } else {
            postsNumber += Constant.DEFAULT_ASK_COUNT;
            userInfoAdapter.addData((Collection<? extends MultiItemEntity>) data);
            if (mListener != null)
                ((UserInfoActivity) mListener).finishLoadMore();
        }
    }

    @Override
    public void loadMoreUserFail(String info) {
        MeCoolToast.showShort(info);
    }

    @Override
    public void noMore() {
        // Passes the flag so the activity knows which tab has run out of data.
        if (mListener != null)
            ((UserInfoActivity) mListener).finishLoadMoreWithNoMoreData(currFlag);
    }

    @Override
    public void onDestroy() {
        // Releases the player and everything registered under TAG, ends the like presenter's
        // subscriptions, and clears and dismisses the comment popup before super.onDestroy.
        if (mVideoView != null) {
            mVideoView.release();
            VideoViewManager.instance().releaseByTag(TAG);
            UtilsLog.info("onDestroy release");
        }
        if (mLikePresenter != null)
            mLikePresenter.unSubscribe();
        if (null != mCommentPopupWindow) {
            mCommentPopupWindow.clear();
            if (mCommentPopupWindow.isShowing()) {
                mCommentPopupWindow.dismiss();
            }
            mCommentPopupWindow = null;
        }

        super.onDestroy();
    }

    public void submitComment(Intent data) {
        // Ignored until a comment tap has created the popup.
        if (mCommentPopupWindow != null) {
            mCommentPopupWindow.submitComment(data);
        }
    }
}
