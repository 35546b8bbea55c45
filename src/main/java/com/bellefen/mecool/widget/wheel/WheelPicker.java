/*
 * Draws the items of a list around mSelected, with mDragOffset shifting them while a finger is
 * down. onTouchEvent builds up that offset and on release turns it into a whole number of rows,
 * which selectItem applies and reports; setSelectedItemPosition moves the selection without
 * reporting. Each row is the text size plus mItemSpace tall, and that single height drives
 * measuring, drawing and the rounding on release. When cyclic, positions wrap around the list;
 * otherwise rows beyond either end are left blank.
 */
package com.bellefen.mecool.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. Dragging moves the items; on release the wheel settles on the
 * nearest item and reports it through OnItemSelectedListener. The centre row is the selection.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> mData = new ArrayList<>();
    /**
     * Index of the item in the centre row; kept within the data, and 0 when the data is empty.
     */
    private int mSelected;
    private int mVisibleItemCount = 5;
    private int mItemSpace;
    private int mItemTextColor = Color.GRAY;
    private int mSelectedItemTextColor = Color.WHITE;
    private boolean mIndicator;
    private boolean mCyclic;
    /**
     * Pixels dragged in the current gesture; positive when the finger moved down, which brings
     * earlier items to the centre.
     */
    private float mDragOffset;
    private float mLastY;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // The text size follows the user's font scale, while the spacing follows only the screen
        // density.
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mItemSpace = (int) (16 * density);
    }

    public void setData(List<?> data) {
        // null is taken as an empty list.
        mData = data == null ? new ArrayList<>() : data;
        // Keeps the selection inside a shorter list, e.g. position 30 becomes 29 for 30 items; the
        // change is not reported.
        if (mSelected >= mData.size()) mSelected = Math.max(0, mData.size() - 1);
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return mData;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    /** Moves the selection without reporting it; out-of-range positions are clamped. */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (mData.isEmpty()) return;
        // e.g. -3 becomes 0 and 40 becomes the last index.
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mDragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setItemTextSize(int size) {
        // The size is in pixels, unlike the scaled default set in the constructor.
        mPaint.setTextSize(size);
        requestLayout();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        mIndicator = indicator;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        // At least one row is shown.
        mVisibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setItemSpace(int space) {
        mItemSpace = space;
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    private int itemHeight() {
        return (int) (mPaint.getTextSize() + mItemSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (Object o : mData) {
            // The width is the widest item's text, so new data can change the measured width.
            textWidth = Math.max(textWidth, (int) mPaint.measureText(String.valueOf(o)));
        }
        int w = textWidth + getPaddingLeft() + getPaddingRight();
        int h = itemHeight() * mVisibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        int itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Draws one extra row past each visible half, so rows partly scrolled in are drawn at the
        // edges.
        int half = mVisibleItemCount / 2 + 1;
        // Whole rows dragged move the centre item, and only the remainder shifts the text: with
        // 100px rows, a 60px drag gives shift 1 and rest -40, so item mSelected-1 is drawn 40px
        // above centre.
        int shift = Math.round(mDragOffset / itemH);
        float rest = mDragOffset - shift * itemH;
        int center = mSelected - shift;
        for (int i = -half; i <= half; i++) {
            int index = indexOf(center + i);
            if (index < 0) continue;
            float y = centerY + i * itemH + rest;
            mPaint.setColor(i == 0 ? mSelectedItemTextColor : mItemTextColor);
            canvas.drawText(String.valueOf(mData.get(index)), x,
                    y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
        if (mIndicator) {
            mPaint.setColor(mSelectedItemTextColor);
            canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, mPaint);
            canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, mPaint);
        }
    }

    /** Wraps the index when cyclic, otherwise returns -1 outside the data. */
    private int indexOf(int i) {
        int n = mData.size();
        // Negatives wrap too: for 12 items, -1 gives 11 and 13 gives 1.
        if (mCyclic) return ((i % n) + n) % n;
        return i >= 0 && i < n ? i : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds to the nearest row: with 100px rows, a 160px downward drag gives shift 2,
                // moving the selection two items back, while a 40px drag gives 0 and springs back
                // with no report.
                int shift = Math.round(mDragOffset / itemHeight());
                mDragOffset = 0;
                if (shift != 0) {
                    selectItem(mSelected - shift);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Selects the item a gesture settled on and reports it to the listener. */
    private void selectItem(int position) {
        if (mData.isEmpty()) return;
        // Non-cyclic wheels stop at the first and last item.
        int index = mCyclic ? indexOf(position) : Math.max(0, Math.min(position, mData.size() - 1));
        mSelected = index;
        invalidate();
        if (mListener != null) {
            // This is reached only from a finished drag, so changes made through setData or
            // setSelectedItemPosition are not reported.
            mListener.onItemSelected(this, mData.get(index), index);
        }
    }
}
