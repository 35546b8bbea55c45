/*
 * Shows centered toasts through ToastUtils using one inflated TextView, and ends them with a
 * delayed task posted on that view. init must run before any show call; until then tvMessage is
 * null and every toast request is silently dropped. Each show posts a task that, after 800 or 2000
 * ms, finishes the given Activity if there is one. The task cancels the toast only if no newer
 * toast has replaced it as pendingCancel.
 */
package com.velvitix.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.velvitix.base.R;

public final class MeCoolToast {

    public static final int SHORT_MS = 800;
    public static final int LONG_MS = 2000;

    /**
     * One view is reused for every toast. pendingCancel holds the most recently posted task, which
     * is the only task allowed to cancel the toast.
     */
    private static TextView tvMessage;
    private static Runnable pendingCancel;

    private MeCoolToast() {
    }

    /**
     * Repeated calls do nothing once the view exists. The view is inflated from the application
     * context with no parent.
     */
    public static void init() {
        if (tvMessage == null) {
            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);

            tvMessage = (TextView) ((LayoutInflater) Utils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_global_toast, null);
        }
    }

    public static void showShort(int messageId) {
        toast(messageId, SHORT_MS, null);
    }

    public static void showShort(String message) {
        toast(message, SHORT_MS, null);
    }

    public static void showShortThenKillActivity(int messageId, Activity activity) {
        toast(messageId, SHORT_MS, activity);
    }

    public static void showShortThenKillActivity(String message, Activity activity) {
        toast(message, SHORT_MS, activity);
    }

    public static void showLong(int messageId) {
        toast(messageId, LONG_MS, null);
    }

    public static void showLong(String message) {
        toast(message, LONG_MS, null);
    }

    public static void cancel() {
        ToastUtils.cancel();
    }

    /**
     * showTime is the delay in milliseconds before the task runs.
     */
    private static void toast(int messageId, long showTime, Activity activity) {
        if (tvMessage == null) {
            return;
        }

        tvMessage.setText(messageId);
        ToastUtils.getDefaultMaker().show(tvMessage);
        // After showTime, the task finishes the given Activity, if there is one, and then cancels
        // the toast, unless a later toast has posted its own task since.
        tvMessage.postDelayed(pendingCancel = cancelTask(listener(activity)), showTime);
    }

    private static void toast(String message, long showTime, Activity activity) {
        if (tvMessage == null) {
            return;
        }

        tvMessage.setText(message);
        ToastUtils.getDefaultMaker().show(tvMessage);
        tvMessage.postDelayed(pendingCancel = cancelTask(listener(activity)), showTime);
    }

    /**
     * The Activity is finished even when a newer toast has taken over the cancel.
     */
    private static OnToastCancelListener listener(Activity activity) {
        return new OnToastCancelListener() {
            @Override
            public void onCancel() {
                if (activity != null) {
                    activity.finish();
                }
            }
        };
    }

    private interface OnToastCancelListener {
        void onCancel();
    }

    private static Runnable cancelTask(OnToastCancelListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
                // Example: toast A is posted at 0 with 2000 ms and toast B at 500 with 800 ms. At
                // 1300 B's task cancels, because it is pending. At 2000 A's task still finishes
                // its Activity but skips cancel().
                if (this == pendingCancel) {
                    cancel();
                }
            }
        };
    }
}
