/*
 * A FrameLayout that records where a touch starts and, on lift, calls the registered listener when
 * the movement is mostly vertical and rises past the slop.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bellefen.mecool.utils.UtilsLog;

public class BootVideoContainer extends FrameLayout {

    float mDownX;
    float mDownY;
    /**
     * Minimum upward travel in pixels for a lift to count as a swipe up.
     */
    float mTouchSlop = 50f;
    OnSwipeUpListener mOnSwipeUpListener;

    public BootVideoContainer(Context context) {
        super(context);
    }

    public void setOnSwipeUpListener(OnSwipeUpListener onSwipeUpListener) {
        mOnSwipeUpListener = onSwipeUpListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = x;
                mDownY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                UtilsLog.info("BootVideoContainer", " deltaX =" + deltaX);
                UtilsLog.info("BootVideoContainer", " deltaY =" + deltaY);
                // Ties count as vertical. For example, down at (100, 400) and up at (120, 300)
                // give deltaX 20 and deltaY -100, which pass both checks.
                if (Math.abs(deltaX) <= Math.abs(deltaY)) { //垂直方向
                    if (deltaY < -mTouchSlop) {
                        UtilsLog.info("BootVideoContainer", " 垂直方向且 向上滑消失");
                        if (mOnSwipeUpListener != null) {
                            mOnSwipeUpListener.onSwipeUp();
                        }
                    }
                }
                break;
            }

        }
        // Returning true even for DOWN keeps the later MOVE and UP events coming here.
        return true;
    }

    public interface OnSwipeUpListener {

        void onSwipeUp();
    }
}
