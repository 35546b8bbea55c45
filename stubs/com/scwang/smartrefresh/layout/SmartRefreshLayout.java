// Stand-in for SmartRefreshLayout 1.x: hosts an XML header, content and footer; a pull past the header/footer height refreshes/loads more.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Sorts its children into header, footer and content, lays the header above and the footer below
 * the content, and moves all three together by the spinner offset. Gestures set the offset, and
 * releasing past a view's height starts a refresh or load-more. finish() later closes the header
 * or footer after the delay its onFinish returns. State changes are pushed to both header and
 * footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    protected boolean mAttachedToWindow;
    protected int mReboundDuration = 300;
    /** Height the header opens to; a default until the header is laid out. */
    protected int mHeaderHeight;
    private int mFooterHeight;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;

    /** Offset of the content: > 0 shows the header, < 0 shows the footer. */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private Runnable mPendingAutoRefresh;
    private final int mTouchSlop;
    private float mDownY;
    private int mDragDirection; // 0 none, 1 pulling down, -1 pulling up

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer both default to 60dp until layout; the library's default header is
        // taller.
        mHeaderHeight = mFooterHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                mHeaderView = child;
            } else if (child instanceof RefreshFooter) {
                mFooterView = child;
            } else {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mHeaderView) {
                child.layout(0, -h, w, 0);
                if (h > 0) mHeaderHeight = h;
            } else if (child == mFooterView) {
                child.layout(0, height, w, height + h);
                if (h > 0) mFooterHeight = h;
            } else {
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachedToWindow = false;
        if (mAnimator != null) mAnimator.cancel();
    }

    // ---- gestures ----

    private boolean canPull(float dy) {
        if (mState != RefreshState.None || mContentView == null || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && mHeaderView != null && !mContentView.canScrollVertically(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && mFooterView != null && !mContentView.canScrollVertically(1)) {
            mDragDirection = -1;
        }
        return mDragDirection != 0;
    }

    /**
     * Pulls are found only by intercepting touches; unlike the library, this stub has no
     * nested-scrolling path.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDirection == 0) {
            canPull(ev.getY() - mDownY);
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection != 0 || canPull(ev.getY() - mDownY)) {
                    int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                    // The pull follows the finger linearly and stops at twice the header or footer
                    // height; the library damps the pull instead.
                    moveSpinner(mDragDirection > 0 ? Math.max(0, Math.min(spinner, mHeaderHeight * 2))
                            : Math.min(0, Math.max(spinner, -mFooterHeight * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    mDragDirection = 0;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (mSpinner > 0 && mSpinner >= mHeaderHeight) {
            startRefresh(mHeaderHeight, mReboundDuration, true);
        } else if (mSpinner < 0 && -mSpinner >= mFooterHeight && !mNoMoreData) {
            setState(RefreshState.Loading);
            RefreshFooter footer = getRefreshFooter();
            footer.onReleased(this, mFooterHeight, mFooterHeight * 2);
            footer.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
            animateSpinner(-mFooterHeight, mReboundDuration, null);
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        } else {
            animateSpinner(0, mReboundDuration, null);
        }
    }

    // ---- spinner and state ----

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void animateSpinner(int to, int duration, Runnable end) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(duration);
        mAnimator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue()));
        if (end != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeaderView != null) getRefreshHeader().onStateChanged(this, old, state);
        if (mFooterView != null) getRefreshFooter().onStateChanged(this, old, state);
    }

    private void startRefresh(int height, int duration, boolean notify) {
        setState(RefreshState.Refreshing);
        if (mHeaderView != null) {
            getRefreshHeader().onReleased(this, height, mHeaderHeight * 2);
            getRefreshHeader().onStartAnimator(this, height, mHeaderHeight * 2);
        }
        animateSpinner(height, duration, null);
        if (notify && mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    /** Runs after the delay; the header/footer's onFinish result is how long it stays open before closing. */
    private void finish(RefreshState busy, RefreshState finishing, RefreshInternal internal, int delayed) {
        Runnable run = () -> {
            if (mState != busy) return;
            setState(finishing);
            // Always reports success; the library passes on the success flag given to
            // finishRefresh or finishLoadMore, which this stub has no overload for.
            int wait = internal != null ? internal.onFinish(this, true) : 0;
            postDelayed(() -> animateSpinner(0, mReboundDuration, () -> setState(RefreshState.None)), wait);
        };
        if (delayed > 0) postDelayed(run, delayed);
        else run.run();
    }

    // ---- API used by the app ----

    /** Opens the header to dragRate times its height over duration ms after delayed ms; refreshes unless animationOnly. */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (mState != RefreshState.None || mPendingAutoRefresh != null) return false;
        mPendingAutoRefresh = () -> {
            mPendingAutoRefresh = null;
            if (mState == RefreshState.None) {
                startRefresh((int) (mHeaderHeight * dragRate), duration, !animationOnly);
            }
        };
        if (delayed > 0) postDelayed(mPendingAutoRefresh, delayed);
        else mPendingAutoRefresh.run();
        return true;
    }

    public boolean autoRefresh() {
        return autoRefresh(mAttachedToWindow ? 0 : 400, mReboundDuration, 1f, false);
    }

    public boolean autoRefreshAnimationOnly() {
        return autoRefresh(mAttachedToWindow ? 0 : 400, mReboundDuration, 1f, true);
    }

    public void finishRefresh() {
        // No minimum open time here; the library's no-argument finishRefresh keeps the header open
        // for a short minimum time.
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        if (mPendingAutoRefresh != null) { // the data came before the delayed auto refresh opened the header
            removeCallbacks(mPendingAutoRefresh);
            mPendingAutoRefresh = null;
        }
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, getRefreshHeader(), delayed);
    }

    public void finishLoadMore() {
        finishLoadMore(0);
    }

    public void finishLoadMore(int delayed) {
        finish(RefreshState.Loading, RefreshState.LoadFinish, getRefreshFooter(), delayed);
    }

    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mFooterView != null) getRefreshFooter().setNoMoreData(true);
        finishLoadMore();
    }

    @Override
    public void resetNoMoreData() {
        mNoMoreData = false;
        if (mFooterView != null) getRefreshFooter().setNoMoreData(false);
    }

    public void setReboundDuration(int duration) {
        mReboundDuration = duration;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** The content always stays scrollable here, so there is nothing to switch. */
    public void setEnableScrollContentWhenRefreshed(boolean enabled) {
    }

    public RefreshHeader getRefreshHeader() {
        return (RefreshHeader) mHeaderView;
    }

    public RefreshFooter getRefreshFooter() {
        return (RefreshFooter) mFooterView;
    }

    public RefreshState getState() {
        return mState;
    }
}
