// Stand-in for SmartSwipe's SmartSwipeBack: a drag from the left edge slides the activity and finishes it past a fraction of the width.
package com.billy.android.swipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class SmartSwipeBack {
    private static final String EDGE_TAG = "SmartSwipeBack.edge";

    private SmartSwipeBack() {
    }

    /** Returns true for activities that get swipe-back. */
    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    /**
     * Gives every activity the filter accepts a swipe-back from the left edge. A drag must start
     * within edgeSize px of the edge; releasing beyond finishFactor of the width finishes the
     * activity. Shadow and scrim are not drawn here, and only the left edge (direction 1) is supported.
     */
    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter,
                                           int shadowColor, int shadowSize, int scrimColor,
                                           int edgeSize, float finishFactor, int direction) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (filter == null || filter.onFilter(activity)) {
                    // The direction argument is never read, so every accepted activity gets a
                    // left-edge drag, whereas SmartSwipe uses direction to choose the edge.
                    install(activity, edgeSize, finishFactor);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Lays a touch strip over the left edge of the window that drags the content along. */
    @SuppressLint("ClickableViewAccessibility")
    private static void install(Activity activity, int edgeSize, float finishFactor) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(EDGE_TAG) != null) return;
        View content = decor.getChildAt(0);
        View edge = new View(activity);
        edge.setTag(EDGE_TAG);
        edge.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        content.setTranslationX(Math.max(0, event.getRawX() - mDownX));
                        break;
                    case MotionEvent.ACTION_UP:
                        if (content.getTranslationX() > decor.getWidth() * finishFactor) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                            break;
                        }
                        content.animate().translationX(0).setDuration(200);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        content.animate().translationX(0).setDuration(200);
                        break;
                }
                return true;
            }
        });
        decor.addView(edge, new FrameLayout.LayoutParams(edgeSize, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }
}
