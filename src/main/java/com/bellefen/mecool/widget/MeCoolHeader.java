/*
 * Pull-down refresh header that inflates its own layout and binds a single loading view. The
 * spinner starts in onReleased, when the user lets go of the drag, and stops in onFinish.
 * onStartAnimator is empty, and onStateChanged only passes the change to the base class, so the
 * spinner follows only the release and finish callbacks.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MeCoolHeader extends InternalAbstract implements RefreshHeader {
    @BindView(R.id.dy_load_view)
    DYLoadingView mDYLoadingView;

    public MeCoolHeader(Context context) {
        this(context, null);
    }

    public MeCoolHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeCoolHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before ButterKnife.bind, which finds dy_load_view among its
        // children.
        View.inflate(context, R.layout.layout_mecool_header, this);
        ButterKnife.bind(this);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        // The base class handles the release first; only then does the spinner begin.
        super.onReleased(refreshLayout, headerHeight, maxDragHeight);
        mDYLoadingView.start();
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mDYLoadingView.stop();//结束刷新
        // Returning 0 lets the layout close the header with no extra delay once refreshing ends.
        return 0;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }
}
