/*
 * An overlay component for the editing preview player: the player calls onPlayStateChanged, and
 * the view switches the cover and the play icon by state. The other component callbacks are empty,
 * so the view ignores progress, locking and controller visibility.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.bellefen.mecool.R;

/**
 * 视频编辑预览层: the cover frame shown until playback starts and a play icon shown while the
 * preview is paused or finished. Taps are handled by the host activity.
 */
public class CropView extends FrameLayout implements IControlComponent {

    /**
     * Both views are public; this class only changes their visibility, so their images come from
     * the layout or the host.
     */
    public ImageView thumb;
    public ImageView mIvVideoStatus;

    public CropView(@NonNull Context context) {
        this(context, null);
    }

    public CropView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_crop_view, this, true);
        thumb = findViewById(R.id.iv_crop_thumb);
        mIvVideoStatus = findViewById(R.id.iv_video_status);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States other than these four, such as preparing, buffering or error, leave both views as
        // they are.
        switch (playState) {
            case VideoView.STATE_IDLE:
                // Idle brings the cover back, and the play icon keeps whatever visibility it had.
                thumb.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                mIvVideoStatus.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
            // Pause and completion show only the play icon; the cover stays hidden, so the last
            // frame remains under the icon.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mIvVideoStatus.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
