/*
 * Inflates view_title_bar into itself and keeps its five child views, found by id, in fields that
 * every setter forwards to. Because the lookup happens in the constructor, the setters can be
 * called right after construction; if the layout lacks one of the ids, that field is null and its
 * setters throw.
 */
package com.velvitix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.base.R;

/**
 * 头部: a back button (fl_left_btn) on the left, the title in the middle and an optional text
 * button (fl_right_btn) on the right. The right button shows once it has text.
 */
public class TitleBar extends FrameLayout {

    private FrameLayout mFlLeftBtn;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private FrameLayout mFlRightBtn;
    private TextView mTvRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated content becomes children of this FrameLayout and
        // findViewById can reach it.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mFlLeftBtn = findViewById(R.id.fl_left_btn);
        mIvLeft = findViewById(R.id.iv_title_bar_left);
        mTvTitle = findViewById(R.id.tv_title_bar_title);
        mFlRightBtn = findViewById(R.id.fl_right_btn);
        mTvRight = findViewById(R.id.tv_title_bar_right);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setLeftOnClick(OnClickListener listener) {
        // The listener goes on the surrounding frame rather than the icon, so the whole frame
        // takes the tap.
        mFlLeftBtn.setOnClickListener(listener);
    }

    public void setLeftImage(int resId) {
        mIvLeft.setImageResource(resId);
    }

    public void setLeftImageSize(int width, int height) {
        // The cast to FrameLayout's LayoutParams holds only while the icon's parent in the layout
        // is a FrameLayout. The sizes are in pixels.
        LayoutParams params = (LayoutParams) mIvLeft.getLayoutParams();
        params.width = width;
        params.height = height;
        mIvLeft.setLayoutParams(params);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        // Any text, even an empty string, makes the button visible, and no method here hides it
        // again.
        mFlRightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Size in sp.
     */
    public void setRightTextSize(float size) {
        // Because the unit is sp, the size follows the user's font scale.
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setRightTextOnClick(OnClickListener listener) {
        // As on the left, the tap area is the whole right frame.
        mFlRightBtn.setOnClickListener(listener);
    }
}
