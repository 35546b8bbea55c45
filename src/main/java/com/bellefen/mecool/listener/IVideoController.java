package com.bellefen.mecool.listener;

/**
 * Controller surface covering visibility, progress updates, fade-out timing and a lock flag.
 */
public interface IVideoController {

    boolean isShowing();

    void hideInner();

    void showInner();

    void startProgress();

    void stopProgress();

    void startFadeOut();

    void stopFadeOut();

    boolean isLocked();

    void setLocked(boolean locked);

}
