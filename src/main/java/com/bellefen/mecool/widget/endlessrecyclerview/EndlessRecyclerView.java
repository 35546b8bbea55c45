/*
 * RecyclerView that asks for more data near the end of its list and can freeze scrolling.
 * setLayoutManager installs a scroll listener that records the scroll direction. When scrolling
 * stops after a downward move, that listener compares the item count with the last visible
 * position. A loading flag blocks repeat requests until the caller calls setLoaded. A flag set
 * through setCanScroll gates touch handling, and an optional listener sees each intercepted event.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerView extends RecyclerView {
    private static final String TAG = EndlessRecyclerView.class.getSimpleName();

    /**
     * Number of items from the end within which a stop of scrolling triggers a load.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;


    private Context context;
    private OnTouchEventListener mOnTouchEventListener;
    private boolean isCanScroll = true;

    /**
     * True when the latest scroll delta was zero or downward (dy >= 0).
     */
    protected boolean isDown;

    private boolean loadMoreEnable = true;

    public EndlessRecyclerView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the view never intercepts, so touches reach child views, and
        // onTouchEvent below consumes its own events without scrolling.
        if (!isCanScroll) return false;
        if (mOnTouchEventListener != null) mOnTouchEventListener.onTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isCanScroll) return true;
        return super.onTouchEvent(e);
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.mOnTouchEventListener = onTouchEventListener;
    }


    public interface OnTouchEventListener {
        void onTouch(MotionEvent event);
    }


    private void init() {

    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The manager must be a LinearLayoutManager or a subclass of it, or this cast throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                EndlessRecyclerView.this.isDown = dy >= 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads are checked only when scrolling settles, not on each scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isDown == true) {
                    if (!loadMoreEnable) {

                        return;
                    }
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items with last visible position 15 gives 20 <= 20, so a load
                    // starts; at position 14, 20 <= 19 fails. The flag is set even with no
                    // listener, and it then blocks later loads until setLoaded is called.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    public void setLoaded() {
        loading = false;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public boolean canLoadMore() {
        return this.loadMoreEnable;
    }

    /**
     * Returns the loading flag, which is true from a triggered load until setLoaded is called.
     */
    public boolean getLoaded() {
        return loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.isCanScroll = canScroll;
    }


}
