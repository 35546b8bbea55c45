/*
 * Forwards every IVideoController call unchanged to the controller given at construction. Control
 * components therefore read and drive the controller's state only through this wrapper.
 */
package com.bellefen.mecool.listener;

/**
 * What a player control component (IControlComponent) is given: the controller state it can
 * read and drive, forwarded to the controller.
 */
public class ControlWrapper implements IVideoController {

    /**
     * Set once and never null-checked, so a null controller fails at the first forwarded call.
     */
    private final IVideoController mController;

    public ControlWrapper(IVideoController controller) {
        mController = controller;
    }

    @Override
    public boolean isShowing() {
        return mController.isShowing();
    }

    @Override
    public void hideInner() {
        mController.hideInner();
    }

    @Override
    public void showInner() {
        mController.showInner();
    }

    @Override
    public void startProgress() {
        mController.startProgress();
    }

    @Override
    public void stopProgress() {
        mController.stopProgress();
    }

    @Override
    public void startFadeOut() {
        mController.startFadeOut();
    }

    @Override
    public void stopFadeOut() {
        mController.stopFadeOut();
    }

    @Override
    public boolean isLocked() {
        return mController.isLocked();
    }

    @Override
    public void setLocked(boolean locked) {
        // The wrapper keeps no state of its own; the lock exists only in the wrapped controller.
        mController.setLocked(locked);
    }
}
