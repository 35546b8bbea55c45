package com.bellefen.mecool.feeds;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bellefen.mecool.StubClient;
import com.blankj.utilcode.util.SPUtils;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs the app in as a server user (made with StubClient), pulls up lists, and lets the main
 * thread settle.
 */
final class FeedsTestSupport {

    /**
     * Static helpers only; no instances.
     */
    private FeedsTestSupport() {
    }

    /** Signs the app in as the server user, with a complete profile (no login gate). */
    static void signIn(int userId, String nickname) {
        StubClient.signInAs(userId);
        SPUtils sp = SPUtils.getInstance();
        sp.put("userName", nickname);
        sp.put("userImage", "default.head");
        // A complete profile, so actions gated on the profile are not blocked.
        sp.put("isProfileComplete", 1);
        sp.put("isFirst", false);
        // The one-time guides would cover the feed.
        sp.put("isVideoBoot", true);
        sp.put("isPlayGamesBoot", true);
    }

    /** Drags the finger up over the view, as a pull-up at the end of a list does. */
    static void pullUp(View view) {
        // One down time for the whole gesture; the steps are 16 ms apart and the up comes at 80
        // ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        // From 80% of the height upwards; for a height of 1000 the finger goes 800, 760, 650, 500,
        // a 300 px drag.
        float[] ys = {y, y - 40, y - 150, y - 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }

    /** Lets queued work and short animations finish. */
    static void settle(int millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs in 50 ms steps, rounding up: 120 runs 150 ms, and 0 or less runs nothing.
        for (int t = 0; t < millis; t += 50) {
            main.idleFor(Duration.ofMillis(50));
        }
    }
}
