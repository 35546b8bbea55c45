/*
 * Overlay controller for one video in a vertical feed: it inflates a layout with a thumbnail, a
 * play icon, a loading line and text and follow widgets, and the player connects it by calling
 * attach() with a ControlWrapper. The player then reports state changes to onPlayStateChanged,
 * which switches the thumbnail, play icon and loading line on or off. onTouchEvent treats a
 * down/up pair that moved less than the system touch slop as a tap. The tap goes through
 * performClick to the click listener, which asks the wrapper to toggle playback. The lock,
 * visibility, player-state and progress callbacks are accepted and ignored.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.velvitix.base.util.TypefaceUtil;
import com.bellefen.mecool.R;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;

public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * ButterKnife.bind fills these fields in the constructors, not findViewById. Field names need
     * not match their ids: the game title id, for example, fills mTvVideoDesc.
     */
    @BindView(R.id.tv_user_name_01)
    TextView mTvUserName;
    @BindView(R.id.tv_game_title)
    TextView mTvVideoDesc;
    @BindView(R.id.tv_home_msg_mumber)
    TextView mTvCommentNum;
    @BindView(R.id.tv_home_like_mumber)
    TextView mTvLikeNum;
    @BindView(R.id.tv_user_name_02)
    TextView mTvGameName;
    @BindView(R.id.tv_games_count)
    TextView mTvGameVideoCount;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.btn_follow)
    FollowButton mBtnFollow;

    /**
     * Null until attach() runs, which is why the click listener checks it.
     */
    private ControlWrapper mControlWrapper;
    private ImageView thumb;
    private ImageView mPlayBtn;
    private LoadingLine mLoadingLine;

    /**
     * Touch-down coordinates in view pixels, kept until the matching ACTION_UP so the code can
     * measure how far the finger moved.
     */
    private int mStartX;
    private int mStartY;

    /**
     * Device touch slop in pixels from ViewConfiguration; a movement below this on both axes
     * counts as a tap.
     */
    private int mScaledTouchSlop;

    public TikTokView(@NonNull Context context) {
        super(context);

        // attachToRoot true places the layout's views under this FrameLayout, so the findViewById
        // calls below and ButterKnife.bind can find them; binding before inflating would fail on
        // the required views.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.iv_video_status);
        mLoadingLine = findViewById(R.id.v_loading_line);
        ButterKnife.bind(this);
        // Every text view gets the same bundled font asset; the fields must already be bound, so
        // this runs after ButterKnife.bind.
        TypefaceUtil.replaceFont(mTvUserName, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvVideoDesc, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvCommentNum, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvLikeNum, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvGameName, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvGameVideoCount, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvShare, "fonts/AlibabaSans-Bold.otf");
        // Sets a touch delegate on the follow button, with the last two of its four extents at
        // 12dp converted to pixels and the first two at zero.
        CommonUtils.setTouchDelegate(mBtnFollow, 0, 0, ConvertUtils.dp2px(12), ConvertUtils.dp2px(12));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before attach() has run are ignored rather than failing, since
                // mControlWrapper is only set there.
                if (mControlWrapper != null) mControlWrapper.togglePlay();
            }
        });

        // Read once per view; the pixel value depends on the density of the context's display.
        mScaledTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.iv_video_status);
        mLoadingLine = findViewById(R.id.v_loading_line);
        ButterKnife.bind(this);
        TypefaceUtil.replaceFont(mTvUserName, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvVideoDesc, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvCommentNum, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvLikeNum, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvGameName, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvGameVideoCount, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvShare, "fonts/AlibabaSans-Bold.otf");
        CommonUtils.setTouchDelegate(mBtnFollow, 0, 0, ConvertUtils.dp2px(12), ConvertUtils.dp2px(12));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) mControlWrapper.togglePlay();
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    /**
     * Same setup again, with a default style attribute passed to FrameLayout.
     */
    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.iv_video_status);
        mLoadingLine = findViewById(R.id.v_loading_line);
        ButterKnife.bind(this);
        TypefaceUtil.replaceFont(mTvUserName, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvVideoDesc, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvCommentNum, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvLikeNum, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvGameName, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvGameVideoCount, "fonts/AlibabaSans-Bold.otf");
        TypefaceUtil.replaceFont(mTvShare, "fonts/AlibabaSans-Bold.otf");
        CommonUtils.setTouchDelegate(mBtnFollow, 0, 0, ConvertUtils.dp2px(12), ConvertUtils.dp2px(12));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) mControlWrapper.togglePlay();
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN makes the framework deliver the later events of the
        // gesture to this view; ACTION_MOVE and other actions fall through to false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Example: with a slop of 8 px, a down at (100, 200) and an up at (105, 203)
                // differ by 5 and 3, both under 8, so it is a tap; an up at (100, 215) differs by
                // 15 vertically, so no click happens.
                if (Math.abs(endX - mStartX) < mScaledTouchSlop && Math.abs(endY - mStartY) < mScaledTouchSlop) {
                    // performClick runs the listener set in the constructor, which toggles play
                    // through the wrapper.
                    performClick();
                }
                return false;
        }
        return false;
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * Stores the wrapper used to toggle playback on a tap; until this runs, taps do nothing.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        UtilsLog.debug("playState = " + playState);
        // The thumbnail shows only while idle and hides once playing or paused. The play icon
        // shows only on pause. The loading line runs while preparing or buffering and stops in the
        // other handled states. PREPARED and unlisted states leave the views as they are, and IDLE
        // and ERROR leave the play icon unchanged.
        switch (playState) {
            case VideoView.STATE_IDLE:
                UtilsLog.info("STATE_IDLE " + hashCode());
                thumb.setVisibility(VISIBLE);
                mLoadingLine.stop();
                break;
            case VideoView.STATE_ERROR:
                UtilsLog.info("STATE_ERROR " + hashCode());
                mLoadingLine.stop();
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_PREPARING:
                mLoadingLine.start();
                break;
            case VideoView.STATE_PREPARED:
                UtilsLog.info("STATE_PREPARED " + hashCode());
                break;
            case VideoView.STATE_BUFFERED:
                mLoadingLine.stop();
                break;
            case VideoView.STATE_PLAYING:
                UtilsLog.info("STATE_PLAYING " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                mLoadingLine.stop();
                break;
            case VideoView.STATE_PAUSED:
                UtilsLog.info("STATE_PAUSED " + hashCode());
                thumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                mLoadingLine.stop();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }
}
