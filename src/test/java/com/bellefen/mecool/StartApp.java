package com.bellefen.mecool;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The README's start command: mvn -B -o test -Dtest=StartApp [-Dinput=...]
 * Starts the server stand-in, then the app through its launcher, and lets the app move on by
 * itself (AppHost plays Android's part). Each screen it reaches is printed (its texts) and saved
 * as target/screens/NN-Activity.png. It gives the app no input of its own: the optional
 * -Dinput=a,b,... is the user's, applied in order once the screen has settled: "swipe" moves the
 * screen's pager one page on, as a left swipe does; any other word taps the view with that id.
 * (The name does not end in Test, so the normal test run leaves it out.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int screens;
    private Activity shown;

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in: " + StubServer.start());
        AppHost host = new AppHost() {
            @Override
            protected void leaving(Activity activity) {
                if (activity != shown) {
                    show(activity);
                }
            }
        };
        Activity screen = host.launch();
        show(screen);
        for (String input : System.getProperty("input", "").split(",")) {
            if (input.isEmpty()) {
                continue;
            }
            System.out.println("-- user: " + input);
            if (input.equals("swipe")) {
                ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            } else {
                screen.findViewById(screen.getResources().getIdentifier(input, "id", screen.getPackageName())).performClick();
            }
            screen = host.settle();
            show(screen);
        }
        StubServer.stop();
    }

    private void show(Activity activity) {
        shown = activity;
        String name = activity.getClass().getSimpleName();
        File png = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        System.out.println("== Screen " + screens + ": " + name);
        for (String text : AppHost.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        try {
            AppHost.screenshot(activity, png);
            System.out.println("   (" + png + ")");
        } catch (Exception e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
