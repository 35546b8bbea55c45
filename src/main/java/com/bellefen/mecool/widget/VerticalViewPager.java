package com.bellefen.mecool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that pages vertically: each page is moved back over the horizontal offset and shifted
 * vertically, and touches are fed to the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    private final DurationScroller mScroller;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The transformer runs on every scroll and turns the horizontal slide into a vertical one.
        setPageTransformer(false, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
        mScroller = new DurationScroller(context);
        try {
            // Swaps in the pager's private scroller so the duration passed to setCurrentItem can
            // override the one the pager picks.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, mScroller);
        } catch (Exception e) {
            // The pager keeps its own scroller; setCurrentItem then uses the default duration.
        }
    }

    /**
     * Smooth scrolls to the item taking the given duration in ms.
     */
    public void setCurrentItem(int item, boolean smoothScroll, int duration) {
        // Set only for this call and reset to 0, so later scrolls (e.g. after a fling) keep the
        // pager's own duration.
        mScroller.mFixedDuration = duration;
        setCurrentItem(item, smoothScroll);
        mScroller.mFixedDuration = 0;
    }

    /**
     * Maps the vertical position onto the horizontal axis in proportion. On a 1080x1920 view a
     * touch at y=960 becomes x=540. A zero width or height gives NaN or infinite coordinates.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the original coordinates, so children that receive the event see
        // it unchanged.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Cancels the horizontal slide and moves the page vertically instead.
            view.setTranslationX(view.getWidth() * -position);
            // position runs from -1 to 1; at 0.5 the page is moved down by half its height.
            view.setTranslationY(position * view.getHeight());
        }
    }

    private static class DurationScroller extends Scroller {
        int mFixedDuration;

        DurationScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Quintic ease-out: f(t) = (t-1)^5 + 1, so f(0)=0, f(1)=1 and f(0.5)=0.96875.
                    // Most of the travel happens early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // 0 means no fixed duration, and the pager's own value is used.
            super.startScroll(startX, startY, dx, dy, mFixedDuration > 0 ? mFixedDuration : duration);
        }
    }
}
