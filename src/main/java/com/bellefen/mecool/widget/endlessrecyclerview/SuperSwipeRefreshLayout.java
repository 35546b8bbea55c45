/*
 * Moves a header and its content child by translation only, driven by touch. onInterceptTouchEvent
 * claims a vertical drag once it passes the touch slop toward an edge the content cannot scroll
 * past, and onTouchEvent turns the finger travel into an offset applied through moveTo. On release
 * the offset leads to one of three outcomes: a refresh, which parks the header fully in view until
 * setRefreshing(false); a load-more callback; or a return to rest. mOffset is the drag state
 * shared by the touch, layout and refresh paths.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh and push-to-load-more container. Its content child is dragged by half the finger
 * travel; the header set with setHeaderView sits above the content and comes into view as the
 * content moves down. Releasing a pull past the header height starts a refresh (onRefresh) that
 * lasts until setRefreshing(false); releasing a push at the bottom calls onLoadMore.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    private View mHeaderView;
    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;
    private boolean mTargetScrollWithLayout = true;
    private boolean mRefreshing;
    /**
     * Distance in pixels a finger must move before a drag is claimed; it is also the push distance
     * needed to trigger load-more.
     */
    private final int mTouchSlop;
    /**
     * Y of the gesture's ACTION_DOWN, the origin of every offset in that gesture.
     */
    private float mDownY;
    /**
     * Drag offset of the content: positive pulled down, negative pushed up.
     */
    private int mOffset;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        // Only one header is kept; a previous one is taken out of the layout before the new one is
        // added.
        if (mHeaderView != null) removeView(mHeaderView);
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * true moves the content with the drag; false leaves it in place and moves only the header.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same value do nothing, so onRefresh and onRefreshStop fire once
        // per change.
        if (mRefreshing == refreshing) return;
        mRefreshing = refreshing;
        if (refreshing) {
            // Parks the content one header height down, which brings the header's translation to
            // 0, fully shown.
            moveTo(headerHeight());
            if (mPullRefreshListener != null) mPullRefreshListener.onRefresh();
        } else {
            moveTo(0);
            if (mPullRefreshListener != null) mPullRefreshListener.onRefreshStop();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View target() {
        // The content is the first child that is not the header; with no such child null is
        // returned and touches are not intercepted.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) return getChildAt(i);
        }
        return null;
    }

    private int headerHeight() {
        // Height is 0 until the header has been laid out, and in that case any positive pull meets
        // the refresh threshold.
        return mHeaderView == null ? 0 : mHeaderView.getHeight();
    }

    private void moveTo(int offset) {
        mOffset = offset;
        // At rest the header sits one header height above its laid-out place: with a 120px header,
        // offset 0 gives -120 (hidden) and offset 120 gives 0 (fully shown).
        if (mHeaderView != null) mHeaderView.setTranslationY(offset - headerHeight());
        View target = target();
        // With setTargetScrollWithLayout(false) the content stays put and only the header moves
        // over it.
        if (target != null) target.setTranslationY(mTargetScrollWithLayout ? offset : 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The current offset is applied again after layout, so a header whose height changed is
        // placed correctly.
        moveTo(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // No drag is claimed during a refresh, so the header stays parked until
        // setRefreshing(false).
        if (mRefreshing || target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A downward drag is taken only if a refresh listener exists and the content is
                // already at its top.
                if (dy > mTouchSlop && mPullRefreshListener != null && !target.canScrollVertically(-1)) {
                    mPullRefreshListener.onPullStart();
                    return true;
                }
                // An upward drag is taken only if a load-more listener exists and the content
                // cannot scroll further down.
                if (dy < -mTouchSlop && mPushLoadMoreListener != null && !target.canScrollVertically(1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Returning true keeps the rest of the gesture coming here when no child takes the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content moves half the finger travel: a 300px drag gives an offset of 150.
                int offset = (int) ((ev.getY() - mDownY) / 2);
                moveTo(offset);
                if (offset > 0 && mPullRefreshListener != null) {
                    mPullRefreshListener.onPullDistance(offset);
                    mPullRefreshListener.onPullEnable(offset >= headerHeight());
                } else if (offset < 0 && mPushLoadMoreListener != null) {
                    mPushLoadMoreListener.onPushDistance(-offset);
                    // Load-more is armed once the push offset reaches the touch slop.
                    mPushLoadMoreListener.onPushEnable(-offset >= mTouchSlop);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 120px header, releasing at offset 130 starts a refresh, while releasing
                // at 100 springs back.
                if (mOffset > 0 && mPullRefreshListener != null && mOffset >= headerHeight()) {
                    mOffset = 0;
                    setRefreshing(true);
                } else {
                    // The push distance is read before moveTo(0) clears mOffset.
                    boolean push = mOffset < 0 && -mOffset >= mTouchSlop;
                    moveTo(0);
                    if (push && mPushLoadMoreListener != null) mPushLoadMoreListener.onLoadMore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
