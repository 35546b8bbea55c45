package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports its scroll position and when scrolling comes to rest. States are
 * SCROLL_STATE_IDLE (0), SCROLL_STATE_TOUCH_SCROLL (1) and SCROLL_STATE_FLING (2); a state is
 * reported only when the view really scrolls, so a plain tap reports nothing. Once no finger is
 * down, the view checks every few frames whether it still moves and reports IDLE when it stops.
 */
public class ObservableScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    /**
     * 50 ms is about three frames at 60 fps.
     */
    private static final int IDLE_CHECK_DELAY = 50;

    public interface OnScrollListener {
        void onScrollStateChanged(ObservableScrollView scrollView, int scrollState);

        void onScroll(ObservableScrollView view, boolean fromUser, int x, int y, int oldx, int oldy);
    }

    private OnScrollListener mListener;
    private boolean mTouching;
    private int mState = SCROLL_STATE_IDLE;
    private int mLastCheckedY;
    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            // An unchanged position 50 ms apart counts as stopped.
            if (getScrollY() == mLastCheckedY) {
                setState(SCROLL_STATE_IDLE);
            } else {
                mLastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // A new touch drops any pending check, so IDLE is not reported while a finger is
                // down.
                removeCallbacks(mIdleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // This fires only if the view scrolled during this touch, so a tap reports
                // nothing. A release after a drag reports FLING even if no fling follows. IDLE
                // then comes about 50 ms after movement stops.
                if (mState != SCROLL_STATE_IDLE) {
                    setState(SCROLL_STATE_FLING);
                    checkIdleLater();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // fromUser is true only while a finger is down. Flings and scrollTo report false.
            mListener.onScroll(this, mTouching, l, t, oldl, oldt);
        }
        if (mTouching) {
            setState(SCROLL_STATE_TOUCH_SCROLL);
        } else {
            // A fling or a scroll from code (e.g. scrollTo) also ends with an IDLE report.
            setState(SCROLL_STATE_FLING);
            checkIdleLater();
        }
    }

    private void checkIdleLater() {
        // Removing the callback before posting keeps a single pending check. Each scroll step
        // pushes the check back.
        removeCallbacks(mIdleCheck);
        mLastCheckedY = getScrollY();
        postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
    }

    private void setState(int state) {
        // Repeated states are dropped, so the listener sees changes only.
        if (state == mState) return;
        mState = state;
        if (mListener != null) {
            mListener.onScrollStateChanged(this, state);
        }
    }
}
