/*
 * Lets the sheet be dragged down by moving its own translationY. onInterceptTouchEvent takes the
 * gesture from the children once the finger has moved down past the touch slop and the give-up
 * listener agrees. After that, onTouchEvent follows the finger and settles the sheet on release,
 * and the two methods share mDownY and mLastY.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Root of the comment sheet. A downward drag, taken over only when the give-up listener allows it
 * (the list is at its top), moves the sheet down; released past a quarter of the height it closes
 * through the close listener, otherwise it springs back.
 */
public class PopupWindowLayout extends LinearLayout {

    public interface OnWindowCloseListener {
        void onWindowClose();
    }

    public interface GiveUpTouchEventListener {
        /**
         * @return true when this layout may take the drag from its children
         */
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private OnWindowCloseListener mOnWindowCloseListener;
    private GiveUpTouchEventListener mGiveUpTouchEventListener;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;

    public PopupWindowLayout(Context context) {
        this(context, null);
    }

    public PopupWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnWindowCloseListener(OnWindowCloseListener listener) {
        mOnWindowCloseListener = listener;
    }

    public void setGiveUpTouchEventListener(GiveUpTouchEventListener listener) {
        mGiveUpTouchEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger while
                // dragged, which would skew view-relative values.
                mDownY = mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                // Only a downward distance beyond the slop counts; upward moves, or no listener,
                // leave the gesture to the children.
                if (dy > mTouchSlop && mGiveUpTouchEventListener != null
                        && mGiveUpTouchEventListener.giveUpTouchEvent(ev)) {
                    // Starting from this point means the slop already travelled does not make the
                    // sheet jump.
                    mLastY = ev.getRawY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps later moves coming here when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                // Clamped at 0, so the sheet never rises above its resting place.
                setTranslationY(Math.max(0, getTranslationY() + y - mLastY));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, with height 800, a release at 250 px (over 200) slides the sheet to
                // 800 and then calls the close listener; a release at 150 px returns it to 0.
                if (getTranslationY() > getHeight() / 4f) {
                    animate().translationY(getHeight()).setDuration(150).withEndAction(() -> {
                        if (mOnWindowCloseListener != null) mOnWindowCloseListener.onWindowClose();
                    }).start();
                } else {
                    animate().translationY(0).setDuration(150).start();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
