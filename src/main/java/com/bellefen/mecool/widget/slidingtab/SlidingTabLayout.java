/*
 * Builds one TextView per title, each taking an equal share of the width through layout weight,
 * and draws a fixed-width bar under the current tab in onDraw. attach is the shared setup: it
 * stores the pager and titles, rebuilds the tabs and registers a page listener. That listener's
 * scroll callbacks move the bar between tabs, and its selection callback recolours the titles.
 * setViewPager first installs a FragmentPagerAdapter over the given fragments, while setReal
 * reuses another strip's pager and titles so both strips follow the same pager.
 */
package com.bellefen.mecool.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tab titles over a ViewPager, with a bar under the selected tab. A tab click
 * selects its page and a page change moves the bar. setReal makes this strip a second view of
 * another strip's pager (e.g. a copy pinned at the top of the screen).
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0xFF9C9696;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mIndicatorWidth;
    private ViewPager mViewPager;
    private String[] mTitles;
    private int mCurrentTab;
    /**
     * Fraction of the way from mCurrentTab toward the next tab during a swipe, from 0 up to below
     * 1.
     */
    private float mOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; this turns it on so the bar is drawn.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFFFC3E5A);
        mIndicatorHeight = dp(2);
        mIndicatorWidth = dp(20);
    }

    /** Gives the pager an adapter over the fragments (a copy of the list) and shows the titles. */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        // The adapter reads its own copy, so later changes to the caller's list do not change the
        // pages.
        final List<Fragment> pages = new ArrayList<>(fragments);
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        attach(vp, titles);
    }

    /** Shows the same titles and pager as real; clicks here switch real's pager. */
    public void setReal(SlidingTabLayout real) {
        // Must be called after real has a pager and titles; this strip adds its own listener to
        // that pager.
        attach(real.getViewPager(), real.mTitles);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private void attach(ViewPager vp, String[] titles) {
        mViewPager = vp;
        mTitles = titles;
        // Old tabs are dropped so that calling attach again does not duplicate them.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Clicks go to mViewPager, so a strip set up through setReal switches the shared
            // pager.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the bar moves while scrolling; title colours change in onPageSelected.
                mCurrentTab = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Colours the titles and places the bar for the page already showing.
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        mCurrentTab = position;
        mOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist or when the current page has no tab.
        if (getChildCount() == 0 || mCurrentTab >= getChildCount()) return;
        View tab = getChildAt(mCurrentTab);
        // The bar centre slides from this tab's middle by the swipe fraction of its width: for a
        // tab spanning 180 to 360px, the middle is 270, and an offset of 0.5 gives 360, the border
        // with the next tab.
        float center = (tab.getLeft() + tab.getRight()) / 2f + mOffset * tab.getWidth();
        canvas.drawRect(center - mIndicatorWidth / 2f, getHeight() - mIndicatorHeight,
                center + mIndicatorWidth / 2f, getHeight(), mIndicatorPaint);
    }

    private int dp(int v) {
        // Truncates toward zero: 2dp at density 2.75 gives 5px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
