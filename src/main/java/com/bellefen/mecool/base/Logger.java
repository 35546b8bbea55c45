package com.bellefen.mecool.base;

import android.util.Log;

/**
 * Error log under the caller's tag.
 */
public class Logger {
    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
