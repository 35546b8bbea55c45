/*
 * SmartRefreshLayout whose automatic refresh opens the header to its full height instead of the
 * library's default rate.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Mecool的refreshLayout,自动刷新时刷新头完整展开
 */
public class MeCoolRefreshLayout extends SmartRefreshLayout {
    public MeCoolRefreshLayout(Context context) {
        super(context);
    }

    public MeCoolRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean autoRefreshAnimationOnly() {
        // The delay is 0 once the view is attached to a window, otherwise 400 ms. The drag rate is
        // height divided by height: 120 gives 120/120 = 1, and a height of 0 gives 0/1 = 0 rather
        // than dividing by zero. true plays only the animation.
        return autoRefresh(mAttachedToWindow ? 0 : 400, mReboundDuration, mHeaderHeight * 1f * 1 / (mHeaderHeight == 0 ? 1 : mHeaderHeight), true);
    }

    @Override
    public boolean autoRefresh() {
        // Same delay and rate, but false makes the layout trigger the refresh as well.
        return autoRefresh(mAttachedToWindow ? 0 : 400, mReboundDuration, mHeaderHeight * 1f * 1 / (mHeaderHeight == 0 ? 1 : mHeaderHeight), false);
    }


}
