// Stand-in for DKPlayer's VideoView: keeps the URL, play state and a play clock, and reports state
// changes to its listeners and controller; there is no decoder, so nothing is drawn or heard.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoView<P> extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private BaseVideoController mController;

    private String mUrl;
    private int mPlayState = STATE_IDLE;
    private boolean mLooping;
    private boolean mMute;
    private int mScreenScaleType;
    private float mSpeed = 1f;

    /** Position to start from on the next prepare (skipPositionWhenPlay), in ms. */
    private long mStartPosition;
    /** Position reached when the clock last stopped or was moved, in ms. */
    private long mPosition;
    /** Uptime at which the clock last started, or -1 while it stands still. */
    private long mPlayingSince = -1;

    /** Preparing finishes on a later main-loop turn, as with a real player. */
    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            setPlayState(STATE_PREPARED);
            if (mPlayState == STATE_PREPARED) startClock();
        }
    };

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) removeView(mController);
        mController = controller;
        if (controller == null) return;
        if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setMediaPlayer(this);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.clear();
        mListeners.add(listener);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Kept but never read here; the real VideoView hands this to its player.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Also never read; the real VideoView sets the player's volume to zero.
     */
    public void setMute(boolean isMute) {
        mMute = isMute;
    }

    public void setPlayerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Never read here; the real VideoView applies it to its render view.
     */
    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
    }

    /** Playback rate; the play clock runs at this rate. */
    public void setSpeed(float speed) {
        long position = getCurrentPosition();
        mSpeed = speed;
        seekTo(position);
    }

    /** Starts from idle, error or completion; resumes when paused or prepared. */
    public void start() {
        switch (mPlayState) {
            case STATE_IDLE:
            case STATE_ERROR:
            case STATE_PLAYBACK_COMPLETED:
                prepare();
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                startClock();
                break;
        }
    }

    public void pause() {
        if (mPlayState == STATE_PREPARING || mPlayState == STATE_PREPARED || mPlayState == STATE_PLAYING) {
            mHandler.removeCallbacks(mPrepared);
            mPosition = getCurrentPosition();
            mPlayingSince = -1;
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED || mPlayState == STATE_PREPARED) startClock();
    }

    /** Stops playback and returns to idle; listeners hear STATE_IDLE before this returns. */
    public void release() {
        mHandler.removeCallbacks(mPrepared);
        mStartPosition = 0;
        mPosition = 0;
        mPlayingSince = -1;
        if (mPlayState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    /** Prepares again from the start, or from the skip position when resetPosition is false. */
    public void replay(boolean resetPosition) {
        if (resetPosition) mStartPosition = 0;
        mHandler.removeCallbacks(mPrepared);
        prepare();
    }

    public void skipPositionWhenPlay(int position) {
        mStartPosition = position;
    }

    public void seekTo(long pos) {
        mPosition = pos;
        if (mPlayingSince >= 0) mPlayingSince = SystemClock.uptimeMillis();
    }

    /** Position in ms on the play clock. */
    public long getCurrentPosition() {
        if (mPlayingSince < 0) return mPosition;
        return mPosition + (long) ((SystemClock.uptimeMillis() - mPlayingSince) * mSpeed);
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    /** There is no full-screen mode in this stand-in. */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Does nothing here; the real VideoView leaves full screen.
     */
    public void stopFullScreen() {
    }

    private void prepare() {
        mPosition = mStartPosition;
        mPlayingSince = -1;
        if (!canOpen()) {
            setPlayState(STATE_ERROR);
            return;
        }
        setPlayState(STATE_PREPARING);
        if (mPlayState == STATE_PREPARING) mHandler.post(mPrepared);
    }

    /** Without a decoder only the source itself is checked: a URL is needed, a local file must exist. */
    private boolean canOpen() {
        if (TextUtils.isEmpty(mUrl)) return false;
        if (mUrl.startsWith("file://")) return new File(mUrl.substring("file://".length())).isFile();
        if (mUrl.startsWith("/")) return new File(mUrl).isFile();
        return true;
    }

    private void startClock() {
        mPlayingSince = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        if (mController != null) mController.setPlayState(playState);
        // A listener may remove itself from inside its callback.
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }
}
