/*
 * Shows one post's video detail screen. It reads a post id from the launching intent and asks the
 * detail presenter for the full post info. On success it fills the cover, author, game and counter
 * views and starts looping playback inside a container. Follow and like actions go through their
 * own presenters, and comments go through a popup built on first use; their callbacks write
 * results back into the shared detail bean and refresh the matching views. The bean stays null
 * until the first successful load, so clicks are ignored before then, and the lifecycle methods
 * pause, resume and release the player.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.CircleImageView;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.bean.VideoDetailBean;
import com.bellefen.mecool.cache.PreloadManager;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.contract.LikeContract;
import com.bellefen.mecool.contract.VideoDetailContract;
import com.bellefen.mecool.netbean.VideoViewNetBean;
import com.bellefen.mecool.presenter.FollowUserPresenter;
import com.bellefen.mecool.presenter.LikePresenter;
import com.bellefen.mecool.presenter.VideoDetailPresenter;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.FacebookShareUtil;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.Utils;
import com.bellefen.mecool.widget.CommentPopupWindow;
import com.bellefen.mecool.widget.FollowButton;
import com.bellefen.mecool.widget.BellefenImageView;
import com.bellefen.mecool.widget.NewDynamicController;
import com.bellefen.mecool.widget.PileLayout;
import com.bellefen.mecool.widget.TikTokView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.bellefen.mecool.widget.likebutton.OnLikeListener;

/**
 * Serves as the view for three contracts: the detail presenter returned by getPresenter, and the
 * follow and like presenters created in initData, each of which calls back into the success and
 * fail methods below.
 */
public class VideoDetailActivity extends BaseActivity<VideoDetailContract.View, VideoDetailContract.Presenter> implements VideoDetailContract.View,FollowUserContract.View,LikeContract.View {
    @BindView(R.id.iv_thumb)
    BellefenImageView ivThumb;
    @BindView(R.id.im_user_head_01)
    CircleImageView mImSmallUserHead;
    @BindView(R.id.iv_home_like_mumber)
    DYLikeView mIvLike;
    @BindView(R.id.tv_home_like_mumber)
    TextView mTvLikeNum;
    @BindView(R.id.iv_home_msg_mumber)
    ImageView ivHomeMsgMumber;
    @BindView(R.id.tv_home_msg_mumber)
    TextView mTvCommentNum;
    @BindView(R.id.im_share)
    ImageView imShare;
    @BindView(R.id.iv_home_mute)
    ImageView ivHomeMute;
    @BindView(R.id.tv_user_name_01)
    TextView mTvUserName;
    @BindView(R.id.tv_game_title)
    TextView mTvVideoDesc;
    @BindView(R.id.iv_goto_game)
    ImageView mIvGameLogo;
    @BindView(R.id.tv_user_name_02)
    TextView mTvGameName;
    @BindView(R.id.tv_games_count)
    TextView mTvGameVideoCount;
    @BindView(R.id.btn_follow)
    FollowButton imFollow;
    @BindView(R.id.iv_video_status)
    ImageView imVideoStatus;
    @BindView(R.id.fl_video_container)
    FrameLayout mFlVideoContainer;
    @BindView(R.id.tiktok_view)
    TikTokView mTikTokView;
    @BindView(R.id.lat_follow_bg)
    RelativeLayout latFollowBg;
    @BindView(R.id.pv_user_photo)
    PileLayout pvUserPhoto;
    @BindView(R.id.im_user_head_02)
    CircleImageView mImBigUserHead;
    @BindView(R.id.ll_goto_game)
    LinearLayout llGotoGame;

    /**
     * Built on the first comment click and reused after that; onDestroy clears, dismisses and
     * nulls it.
     */
    private CommentPopupWindow mCommentPopupWindow;
    /**
     * Created once in initVideoView, but attached to the container only when startPlay runs.
     */
    private VideoView mVideoView;
    NewDynamicController mController;

    /**
     * Read from the "postId" extra, which the static start method puts into the intent.
     */
    String postId;
    /**
     * Null until getPostFullInfoSuccess stores it; the follow, like and comment callbacks later
     * update its fields in place.
     */
    VideoDetailBean mVideoDetailBean;
    FollowUserPresenter mFollowUserPresenter;
    LikePresenter mLikePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.details));
        // Builds the player and controller up front, so startPlay only has to set a URL and attach
        // the view.
        initVideoView();
    }

    private void initVideoView() {
        mVideoView = new VideoView<>(this);
        // When the player drops back to idle, it is detached from its parent, so a later startPlay
        // can add it to the container again.
        mVideoView.setOnStateChangeListener(new com.dueeeke.videoplayer.player.VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoViewManager释放，重置状态
                if (playState == com.dueeeke.videoplayer.player.VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                }
            }
        });
        mController = new NewDynamicController(this);
        mController.setEnableOrientation(false);
        mVideoView.setLooping(true);
        // Center-crop scaling fills the container and trims whichever edges overflow, instead of
        // letterboxing the video.
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setVideoController(mController);
    }

    @Override
    protected VideoDetailContract.Presenter getPresenter() {
        return new VideoDetailPresenter(this);
    }


    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // setContainingActivity returns the presenter, so creating and configuring it fits in one
        // assignment.
        mFollowUserPresenter = new FollowUserPresenter(this).setContainingActivity(this);
        mLikePresenter = new LikePresenter(this).setContainingActivity(this);
        postId = getIntent().getStringExtra("postId");
        showLoading();
        // The loading indicator stays up until getPostFullInfoSuccess or getPostFullInfoFail
        // hides it.
        presenter.getPostFullInfo(postId);
        // If a login is required, the login screen opens with the like request code.
        mIvLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(DYLikeView likeS) {
                if (CommonUtils.isNeedLogin()) {
                    LoginUtil.showLogin(VideoDetailActivity.this, Constant.REQ_LOGIN_LIKE);
                    throw new IllegalStateException("真他妈的");
                }

            }

            @Override
            public void unLiked(DYLikeView likeS) {

            }
        });


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void getPostFullInfoSuccess(VideoDetailBean mVideoDetailBean) {
        // Stored before any view work, because startPlay, the click handlers and the presenter
        // callbacks all read this field.
        this.mVideoDetailBean = mVideoDetailBean;
        hideLoading();
        ImageLoaderHelper.loadImage((Activity) mContext, this.mVideoDetailBean.getCoverimage(), ivThumb);
        // The literal "default.head" marks an author who has no uploaded avatar, so the bundled
        // drawable is shown instead of a remote load. Both head views use the same rule.
        if ("default.head".equals(this.mVideoDetailBean.getUserinfo().getHeadimage())) {
            mImBigUserHead.setImageResource(R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity) mContext, this.mVideoDetailBean.getUserinfo().getHeadimage(), mImBigUserHead, R.drawable.default_head);
        }
        if ("default.head".equals(this.mVideoDetailBean.getUserinfo().getHeadimage())) {
            mImSmallUserHead.setImageResource(R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity) mContext, this.mVideoDetailBean.getUserinfo().getHeadimage(), mImSmallUserHead, R.drawable.default_head);
        }
        ImageLoaderHelper.loadImage((Activity) mContext, this.mVideoDetailBean.getGameinfo().getLogo(), mIvGameLogo);

        mIvLike.setLiked(mVideoDetailBean.isLike());
        mTvLikeNum.setText(CommonUtils.num2Str(mVideoDetailBean.getLikenumber()));
        mTvCommentNum.setText(CommonUtils.num2Str(mVideoDetailBean.getCommentnumber()));
        mTvUserName.setText(mVideoDetailBean.getUserinfo().getNickname());
        mTvVideoDesc.setText(mVideoDetailBean.getDescription());
        mTvGameName.setText(mVideoDetailBean.getGameinfo().getName());
        // The game's video count goes into a fixed template; for example, 12 becomes "12 videos".
        mTvGameVideoCount.setText(String.format("%s videos", mVideoDetailBean.getGameinfo().getVideonumber()));
        // The follow button is hidden when the viewer already follows the author or is the author;
        // otherwise it is shown.
        imFollow.setVisibility(mVideoDetailBean.isFollow() || CommonUtils.isCurrUser(this.mVideoDetailBean.getUserid()) ? View.GONE : View.VISIBLE);
        // The icon reflects the app-wide GAME_MUTE flag, which other screens can also change.
        ivHomeMute.setImageResource(BellefenApplication.GAME_MUTE ? R.drawable.icon_home_mute_true : R.drawable.icon_home_mute_false);
        // Playback is started only here, after the bean is filled, because startPlay reads the
        // video URL from it.
        startPlay();

    }

    public void startPlay() {
        // Asks the preload manager which URL to play for the post's video, instead of passing the
        // raw video URL to the player.
        String playUrl = PreloadManager.getInstance(this)
                .getPlayUrl(mVideoDetailBean.getVideourl());
        mVideoView.setUrl(playUrl);
        mController.addControlComponent(mTikTokView, true);
        // The view is detached from any earlier parent before being added, since Android refuses
        // to add a view that still has a parent. Index 0 places it beneath the overlay children
        // already in the container.
        Utils.removeViewFormParent(mVideoView);
        mFlVideoContainer.addView(mVideoView, 0);
        // Registered under this activity's simple class name, the same key onBackPressed uses with
        // the manager.
        VideoViewManager.instance().add(mVideoView, getClass().getSimpleName());
        mVideoView.start();
        // Reports playback with the position in whole seconds; for example, 2500 ms is truncated
        // to 2.
        VideoViewNetBean.updateVideoView(mVideoDetailBean.getPostid(), 1, (int) (mVideoView.getCurrentPosition() / 1000), 0);
        // Mute is applied from the global flag each time playback starts.
        mVideoView.setMute(BellefenApplication.GAME_MUTE);
    }
    @Override
    public void getPostFullInfoFail(String message) {
        MeCoolToast.showShort(message);
        hideLoading();
    }

    @Override
    public void followSuccess(int isFollow) {
        // Keeps the bean's follow state in step with the server's answer before the button shows
        // its success state.
        mVideoDetailBean.setIs_follow(isFollow);
        imFollow.success();
    }

    @Override
    public void followFail(String message) {
        MeCoolToast.showShort(message);
    }

    @Override
    public void likeSuccess(LikeAfterBean bean) {
        // The server's like state and count replace the local values, overwriting the +1 that
        // onViewClicked displayed right away.
        mVideoDetailBean.setIslike(bean.getState());
        mVideoDetailBean.setLikenumber(bean.getLikenumber());
        mTvLikeNum.setText(CommonUtils.num2Str(mVideoDetailBean.getLikenumber()));
    }

    @Override
    public void likeFail(String message) {
        MeCoolToast.showShort(message);
    }

    @OnClick({R.id.btn_follow, R.id.tv_home_like_mumber, R.id.iv_home_like_mumber, R.id.tv_home_msg_mumber, R.id.iv_home_msg_mumber, R.id.im_share, R.id.iv_home_mute, R.id.im_user_head_02, R.id.ll_goto_game})
    public void onViewClicked(View view) {

        // Every branch below reads the bean, so clicks made before the first successful load are
        // dropped.
        if (mVideoDetailBean == null)
            return;
        switch (view.getId()) {
            case R.id.btn_follow:
                mFollowUserPresenter.followUser(mVideoDetailBean.getUserid(), 1);
                break;
            case R.id.iv_home_like_mumber:
            case R.id.tv_home_like_mumber:
                // Only liking is handled here: tapping a post that is already liked sends no
                // request.
                if (!mVideoDetailBean.isLike()) {
                    mIvLike.onClick(view);
                    mLikePresenter.like(mVideoDetailBean.getPostid(), 1);
                    // Shows the count plus one without changing the bean; for example, 99 displays
                    // as 100 until likeSuccess writes the server's number.
                    mTvLikeNum.setText(CommonUtils.num2Str(mVideoDetailBean.getLikenumber() + 1));
                }
                break;
            case R.id.iv_home_msg_mumber:
            case R.id.tv_home_msg_mumber:
                if (mCommentPopupWindow == null) {
                    // The same value 4 is what onActivityResult checks in the "from" extra before
                    // passing a reply back to this popup.
                    mCommentPopupWindow = new CommentPopupWindow(this, 4);
                    mCommentPopupWindow.setOnRefreshListener(new CommentPopupWindow.onRefreshListener() {
                        @Override
                        public void onRefreshCommentNumber(int commentNumber) {
                            mVideoDetailBean.setCommentnumber(commentNumber);
                            mTvCommentNum.setText(CommonUtils.num2Str(mVideoDetailBean.getCommentnumber()));
                        }

                        @Override
                        public void onRefreshFollowState() {
                            // When the popup reports a follow, the bean is marked as followed and
                            // the button visibility is recomputed with the same rule used on load.
                            mVideoDetailBean.setIs_follow(1);
                            imFollow.setVisibility(mVideoDetailBean.isFollow() || CommonUtils.isCurrUser(mVideoDetailBean.getUserid()) ? View.GONE : View.VISIBLE);
                        }
                    });
                }
                // The post is handed to the popup before the login check, so the popup already
                // holds this post even when login interrupts the flow.
                mCommentPopupWindow.setFirstComment(mVideoDetailBean);
                if (CommonUtils.isNeedLogin()) {
                    LoginUtil.showLogin(this, Constant.REQ_LOGIN_COMMENT);
                    return;
                }
                mCommentPopupWindow.showPopupWindow();
                break;
            case R.id.im_share:
                FacebookShareUtil.showShareDialogForPost(this, mVideoDetailBean.getPostid());
                break;
            case R.id.iv_home_mute:
                // Flips the global flag, then updates the icon and the current player together so
                // they stay consistent.
                BellefenApplication.GAME_MUTE = !BellefenApplication.GAME_MUTE;
                ivHomeMute.setImageResource(BellefenApplication.GAME_MUTE ? R.drawable.icon_home_mute_true : R.drawable.icon_home_mute_false);
                mVideoView.setMute(BellefenApplication.GAME_MUTE);
                break;
            case R.id.ll_goto_game:
                playGame();
                break;
            case R.id.im_user_head_02:
                UserInfoActivity.start(this, mVideoDetailBean.getUserid());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Resumes the playback that onPause paused.
            mVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停播放
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // The player is released before the presenters unsubscribe and before super.onDestroy
            // runs.
            mVideoView.release();
        }
        if (mFollowUserPresenter != null)
            mFollowUserPresenter.unSubscribe();
        if (mLikePresenter != null)
            mLikePresenter.unSubscribe();
        if (mCommentPopupWindow != null) {
            // The popup's state is cleared first and the popup is dismissed only if it is still on
            // screen, then the reference is dropped.
            mCommentPopupWindow.clear();
            if (mCommentPopupWindow.isShowing())
                mCommentPopupWindow.dismiss();
            mCommentPopupWindow = null;
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The video manager gets the back press first under this activity's key; if it consumes
        // the press, the activity stays open.
        if (VideoViewManager.instance().onBackPress(getClass().getSimpleName())) return;
        super.onBackPressed();
    }

    /**
     * Builds the intent with the "postId" extra that initData reads back.
     */
    public static void start(Activity activity, String postId) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("postId", postId);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply is acted on only when both the request code and the result code match and the
        // "from" extra is 4.
        if (requestCode == Constant.REQ_COMMENT_ON_IN) {
            if (resultCode == Constant.REQ_COMMENT_ON_RETURN) {
                int from = data.getIntExtra("from", 0);
                if (from == 4) {
                    //从回复界面返回的结果
                    if (data.getStringExtra("item_content").length() == 0) {
                        return;
                    }

                    // The popup is null if the comment list was never opened on this screen, and
                    // in that case the reply is not shown.
                    if (mCommentPopupWindow != null) {
                        //显示增加回复
                        mCommentPopupWindow.submitComment(data);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the comment popup is showing, back closes only the popup. It returns false without
        // calling super, so the activity stays open; in every other case the default key handling
        // runs.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(mCommentPopupWindow!=null)
            {
                if(mCommentPopupWindow.isShowing()){
                    mCommentPopupWindow.dismissSelf();
                    return false;
                }else {
                    return super.onKeyDown(keyCode,event);
                }

            }else
                return super.onKeyDown(keyCode,event);
        }

        return super.onKeyDown(keyCode,event);
    }

    private void playGame() {
        // Opens the game screen with this post's game info and the source tag "videodetail".
        PlayGameActivity.start(this, mVideoDetailBean.getGameinfo(), "videodetail");
    }
}
