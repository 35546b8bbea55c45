/*
 * Pull-up loading footer for SmartRefreshLayout. It inflates its own layout and shows either a
 * spinning loading view or a no-more-data text. The refresh layout drives it: onStartAnimator
 * starts the spinner and onFinish stops it. setNoMoreData swaps which of the two views is visible
 * and records the flag in mNoMoreData. onStateChanged reads that flag and brings the spinner back
 * only while more data can load. When setResetEveryTime(true) has been called, it also clears the
 * layout's no-more-data state whenever the layout returns to idle.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.R;
import com.bellefen.mecool.utils.UtilsLog;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * 刷新底部
 */
public class MeCoolFooter extends InternalAbstract implements RefreshFooter {

    @BindView(R.id.dy_load_view)
    DYLoadingView mDYLoadingView;
    @BindView(R.id.tv_none_more)
    TextView mTvNoneMore;
    /**
     * Holds the last value passed to setNoMoreData; onStateChanged and onFinish both read it.
     */
    protected boolean mNoMoreData = false;
    /**
     * When true, each return to RefreshState.None calls resetNoMoreData, so the footer can load
     * again after the next pull.
     */
    protected boolean isResetEveryTime = false;

    /**
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 样式
     */
    public MeCoolFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before ButterKnife.bind, which looks for the bound IDs among the
        // inflated children.
        View.inflate(context, R.layout.layout_mecool_footer, this);
        ButterKnife.bind(this);
    }

    /**
     * @param context 上下文
     */
    public MeCoolFooter(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs   属性
     */
    public MeCoolFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showCenter() {
        // The cast requires the loading view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDYLoadingView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        mDYLoadingView.setLayoutParams(layoutParams);
        // Both views are given the same params object, so they share one margins instance from
        // here on.
        mTvNoneMore.setLayoutParams(layoutParams);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        mDYLoadingView.start();
    }

    public void setNoMoreDataFromManual() {
        UtilsLog.info("setNoMoreDataFromManual");
        setNoMoreData(true);
    }

    /**
     * 每次都reset
     *
     * @param isResetEveryTime
     */
    public void setResetEveryTime(boolean isResetEveryTime) {
        this.isResetEveryTime = isResetEveryTime;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(layout, oldState, newState);
        // While more data can load, every state change restores the spinner in case the end text
        // was showing.
        if (!mNoMoreData) {
            mDYLoadingView.setVisibility(VISIBLE);
            mTvNoneMore.setVisibility(GONE);
        }

        if (newState == RefreshState.None && isResetEveryTime) {
            layout.resetNoMoreData();
        }

        UtilsLog.debug("RefreshState = " + newState.toString());
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mDYLoadingView.stop();
        // SmartRefreshLayout waits the returned number of milliseconds before closing the footer,
        // so the end text stays visible for half a second; 0 closes it at once.
        if (mNoMoreData) {
            return 500;//全部加载完成，显示结束
        } else {
            UtilsLog.debug("onFinish = ");
            return 0;
        }
    }
/**
 * 控制是否还能上拉加载
 *
 * @param noMoreData
 * @return
 */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        super.setNoMoreData(noMoreData);
        // Visibility changes only when the flag actually changes, so repeated calls with the same
        // value just log.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mTvNoneMore.setVisibility(VISIBLE);
                mDYLoadingView.setVisibility(GONE);
            } else {
                mTvNoneMore.setVisibility(GONE);
                mDYLoadingView.setVisibility(VISIBLE);
            }
        }
        UtilsLog.info("setNoMoreData mNoMoreData =" + noMoreData);
        // Returns true on every call, whatever value was passed.
        return true;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

}
