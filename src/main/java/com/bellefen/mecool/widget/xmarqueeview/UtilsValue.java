package com.bellefen.mecool.widget.xmarqueeview;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class UtilsValue {

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
