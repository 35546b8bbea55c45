// Stand-in for DKPlayer's log helper: logs only when the player config enables logging.
package com.dueeeke.videoplayer.util;

import android.util.Log;

import com.dueeeke.videoplayer.player.VideoViewManager;

public final class L {

    private static final String TAG = "DKPlayer";

    private L() {
    }

    public static void d(String msg) {
        if (VideoViewManager.getConfig().mIsEnableLog) Log.d(TAG, msg);
    }
}
