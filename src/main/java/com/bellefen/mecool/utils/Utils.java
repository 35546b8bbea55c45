package com.bellefen.mecool.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class Utils {

    /**
     * 将View从父控件中移除; a view without a parent is left as it is.
     */
    public static void removeViewFormParent(View v) {
        if (v == null) return;
        // instanceof is false for a null parent, so a detached view is skipped.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
