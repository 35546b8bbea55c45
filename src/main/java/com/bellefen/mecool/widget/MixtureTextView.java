/*
 * Measures its children as a RelativeLayout, then builds a StaticLayout of the text whose first
 * line is indented by the widest visible child, and draws that text itself in onDraw. The text
 * layout is rebuilt on every measure, so new text only shows after requestLayout. Children are
 * drawn after onDraw, so they sit over the text.
 */
package com.bellefen.mecool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 图文混排: text that flows around the views inside it. The first line starts after the
 * rightmost child (e.g. a "name: " label placed at the top left) and the following lines use the
 * full width. Without children it is a plain multi-line text.
 */
public class MixtureTextView extends RelativeLayout {

    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";
    private StaticLayout mLayout;

    public MixtureTextView(Context context) {
        this(context, null);
    }

    public MixtureTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixtureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mPaint.setColor(Color.parseColor("#CCCACA"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        // The text layout is built in onMeasure, so new text needs a new measure and not just a
        // redraw.
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // With no room for text, the size from the RelativeLayout pass stands and the previous
        // text layout is kept.
        if (width <= 0) return;
        int indent = 0;
        int childrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            indent = Math.max(indent, child.getMeasuredWidth());
            childrenHeight = Math.max(childrenHeight, child.getMeasuredHeight());
        }
        // Capping keeps the first-line indent within the text width.
        indent = Math.min(indent, width);
        SpannableString text = new SpannableString(mText);
        // The span indents only the first line: for example, a 60 px child in a 300 px text area
        // leaves 240 px on line one and 300 px on later lines.
        text.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mLayout = new StaticLayout(text, mPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Height is the taller of the children and the text, plus padding, unless the parent fixes
        // it exactly.
        int height = Math.max(childrenHeight, mLayout.getHeight()) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayout == null) return;
        canvas.save();
        // Padding is applied here because the text layout was built for the width inside it.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mLayout.draw(canvas);
        canvas.restore();
    }
}
