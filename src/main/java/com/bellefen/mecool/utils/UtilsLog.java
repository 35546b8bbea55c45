/*
 * Wraps android.util.Log with one method per level, and every one does nothing unless the static
 * LOG_SHOW flag is true. Verbose, debug and warn call Log directly. Info and error go through
 * showLogCompletion, which splits long text into chunks so each Log call gets a bounded piece.
 * Overloads without a tag use the level name as the tag.
 */
package com.bellefen.mecool.utils;

import android.util.Log;

public class UtilsLog {
    private static boolean LOG_SHOW;

    public static void verbose(String tag, String msg) {
        if (LOG_SHOW) {
            Log.v(tag, msg);
        }
    }
    public static void verbose(String msg) {
        if (LOG_SHOW) {
            Log.v("verbose", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (LOG_SHOW) {
            Log.d(tag, msg);
        }
    }
    public static void debug(String msg) {
        if (LOG_SHOW) {
            Log.d("debug", msg);
        }
    }
    public static void info(String tag, String msg) {
        if (LOG_SHOW) {
            showLogCompletion(tag, msg, 3);
        }
    }
    public static void info(String msg) {
        if (LOG_SHOW) {
            showLogCompletion(msg, 3);
        }
    }

    public static void warn(String tag, String msg) {
        if (LOG_SHOW) {
            Log.w(tag, msg);
        }
    }
    public static void warn(String msg) {
        if (LOG_SHOW) {
            Log.w("warn", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LOG_SHOW) {
            showLogCompletion(tag, msg, 5);
        }
    }
    public static void error(String msg) {
        if (LOG_SHOW) {
            showLogCompletion(msg, 5);
        }
    }

    // level 5 logs as error, level 3 as info; long messages are split into chunks
    public static void showLogCompletion(String tag, String msg, int level) {
        // Chunks are 3000 characters long. A 7000-character message logs 3000 and recurses on the
        // remaining 4000, which logs 3000 and then the last 1000.
        if (msg.length() > 3000) {
            String info = msg.substring(0, 3000);
            // Levels other than 3 and 5 log nothing at all.
            if (level == 5) {
                Log.e(tag, info);
            } else if (level == 3) {
                Log.i(tag, info);
            }
            if (msg.length() - 3000 > 3000) {
                showLogCompletion(tag, msg.substring(3000, msg.length()), level);
            } else {
                info = msg.substring(3000, msg.length());
                if (level == 5) {
                    Log.e(tag, info);
                } else if (level == 3) {
                    Log.i(tag, info);
                }
            }
        } else {
            if (level == 5) {
                Log.e(tag, msg);
            } else if (level == 3) {
                Log.i(tag, msg);
            }
        }
    }

    public static void showLogCompletion(String msg, int level) {
        // Same splitting, with 3600-character chunks and the fixed tags "error" or "info".
        if (msg.length() > 3600) {
            String info = msg.substring(0, 3600);
            if (level == 5) {
                Log.e("error", info);
            } else if (level == 3) {
                Log.i("info", info);
            }
            if (msg.length() - 3600 > 3600) {
                showLogCompletion(msg.substring(3600, msg.length()), level);
            } else {
                info = msg.substring(3600, msg.length());
                if (level == 5) {
                    Log.e("error", info);
                } else if (level == 3) {
                    Log.i("info", info);
                }
            }
        } else {
            if (level == 5) {
                Log.e("error", msg);
            } else if (level == 3) {
                Log.i("info", msg);
            }
        }
    }
}
