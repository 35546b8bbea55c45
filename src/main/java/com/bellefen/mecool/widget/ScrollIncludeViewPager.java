package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager placed inside a scroll view. A scroll view gives its child unlimited height, so this
 * pager takes the full height of one page: the page set by resetHeight (its fragment's view when
 * the adapter is a FragmentPagerAdapter), or the tallest page otherwise.
 */
public class ScrollIncludeViewPager extends ViewPager {

    /**
     * -1 means no chosen page: the pager takes the height of its tallest page.
     */
    private int mHeightPosition = -1;

    public ScrollIncludeViewPager(Context context) {
        super(context);
    }

    public ScrollIncludeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the pager as tall as the page at position and lays it out again. */
    public void resetHeight(int position) {
        mHeightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages (the pager adds its fragments' views while it measures),
        // so that their heights can be taken below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = pageAt(mHeightPosition);
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measured with no height limit so each page reports its full height, not the height
            // the scroll view offers.
            child.measure(widthMeasureSpec, unspecified);
            if (page == null || child == page) {
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // Second pass fixes the pager height, e.g. 1200 for a chosen page 1200 tall even if
        // another page is 2000.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private View pageAt(int position) {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof FragmentPagerAdapter) || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        View v = ((FragmentPagerAdapter) adapter).getItem(position).getView();
        // A fragment's view is null before it is created and may belong to another parent; both
        // give null.
        return v != null && v.getParent() == this ? v : null;
    }
}
