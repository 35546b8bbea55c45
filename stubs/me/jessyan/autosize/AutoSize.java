// Stand-in for AndroidAutoSize's AutoSize: applies AutoSizeConfig to the app's and every activity's display metrics (font scale only).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        Application app = (Application) context.getApplicationContext();
        apply(app.getResources().getDisplayMetrics());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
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

    /**
     * Only scaledDensity changes here, and only when font scale is excluded; AndroidAutoSize
     * itself also rescales density and densityDpi to fit the design size.
     */
    @SuppressWarnings("deprecation")
    private static void apply(DisplayMetrics metrics) {
        if (AutoSizeConfig.getInstance().mExcludeFontScale) {
            metrics.scaledDensity = metrics.density;
        }
    }
}
