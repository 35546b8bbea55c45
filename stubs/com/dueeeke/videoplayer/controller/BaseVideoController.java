// Stand-in for DKPlayer's BaseVideoController: an overlay on the player that forwards play states to its components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashSet;

public abstract class BaseVideoController extends FrameLayout {

    private final LinkedHashSet<IControlComponent> mComponents = new LinkedHashSet<>();
    private ControlWrapper mControlWrapper;
    protected boolean mEnableOrientation;

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout id of 0 means the controller draws nothing of its own.
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    protected abstract int getLayoutId();

    /** Whether playback on mobile data should wait for the user; this stand-in never asks. */
    public boolean showNetWarning() {
        return false;
    }

    /** Follow device rotation into full screen; kept as a setting, there is no sensor here. */
    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
    }

    /**
     * Adds a component that is told about play states. A private component stays where it is in
     * the view tree; any other is added over the video inside this controller.
     */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (!mComponents.add(component)) return;
        if (mControlWrapper != null) component.attach(mControlWrapper);
        if (!isPrivate) addView(component.getView(), 0);
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView player) {
        mControlWrapper = new ControlWrapper(player);
        for (IControlComponent component : mComponents) {
            component.attach(mControlWrapper);
        }
    }

    /** Called by VideoView on each play state change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : mComponents) {
            component.onPlayStateChanged(playState);
        }
    }
}
