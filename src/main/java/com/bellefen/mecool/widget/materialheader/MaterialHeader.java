/*
 * Supplies a SmartRefreshLayout header whose only content is an indeterminate ProgressBar centred
 * in a 70dp frame. Colour and size are changed on that bar after construction, and onFinish and
 * getSpinnerStyle answer the refresh layout's questions about how the header behaves.
 */
package com.bellefen.mecool.widget.materialheader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Pull-down header showing a circular progress indicator (the full-screen feed's header).
 */
public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout frame = new FrameLayout(context);
        frame.setMinimumHeight(ConvertUtils.dp2px(70));
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        // The bar starts at 40dp square, the same size that setSize(0) gives.
        frame.addView(mProgress, new FrameLayout.LayoutParams(ConvertUtils.dp2px(40), ConvertUtils.dp2px(40), Gravity.CENTER));
        addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(70)));
    }

    /**
     * Colours the indicator with the first colour given.
     */
    public void setColorSchemeResources(int... colorIds) {
        if (colorIds.length > 0) {
            // Only the first colour id is used; extra ids are ignored, and an empty call leaves
            // the tint unchanged.
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorIds[0])));
        }
    }

    /**
     * 0 is the small (40dp) indicator, anything else the large (56dp) one.
     */
    public void setSize(int size) {
        int px = ConvertUtils.dp2px(size == 0 ? 40 : 56);
        // Edits the layout params set in the constructor in place, then requests layout so the new
        // size takes effect; 56dp still fits inside the 70dp frame.
        mProgress.getLayoutParams().width = px;
        mProgress.getLayoutParams().height = px;
        mProgress.requestLayout();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 0 for success or failure alike; the refresh layout reads this as the delay in
        // milliseconds before it closes the header.
        return 0;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }
}
