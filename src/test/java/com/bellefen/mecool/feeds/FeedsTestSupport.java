package com.bellefen.mecool.feeds;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bellefen.mecool.AppHost;
import com.blankj.utilcode.util.SPUtils;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seeds the stub server through its own actions (device logins, profile updates and the OSS
 * upload callback that creates posts), signs the app in as a server user, and runs the main
 * thread until a condition holds.
 */
final class FeedsTestSupport {

    private FeedsTestSupport() {
    }

    /** Creates the manifest's content providers (AppHost does, as Android does at process start). */
    static void installProviders() {
        new AppHost();
    }

    /** POSTs one action to the stub server (StubServer.start() must have set mecool.host). */
    static String post(String action, String... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mecool.host")
                + "/?action=api&name=" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Creates a server user by device login and returns its id (the first user is 1, and so on). */
    static int user(String uuid, String nickname) throws IOException {
        String reply = post("userlogin", "uuid", uuid);
        int id = Integer.parseInt(reply.replaceAll(".*\"userid\":(\\d+).*", "$1"));
        post("updateselfprofile", "usertoken", String.valueOf(id), "usernickname", nickname);
        return id;
    }

    /** Creates a post of the user's, as the upload callback does after a video upload. */
    static void upload(int userId, String description) throws IOException {
        post("uploadcallback", "userid", String.valueOf(userId), "videoname", "video_" + description + ".mp4",
                "coverimage", "cover_" + description + ".jpg", "description", description, "type", "0",
                "gameid", "1");
    }

    /** Signs the app in as the server user, with a complete profile (no login gate). */
    static void signIn(int userId, String nickname) {
        SPUtils sp = SPUtils.getInstance();
        sp.put("userId", userId);
        sp.put("userToken", String.valueOf(userId));
        sp.put("userName", nickname);
        sp.put("userImage", "default.head");
        sp.put("isProfileComplete", 1);
        sp.put("isFirst", false);
        // The one-time guides would cover the feed.
        sp.put("isVideoBoot", true);
        sp.put("isPlayGamesBoot", true);
    }

    /** Drags the finger up over the view, as a pull-up at the end of a list does. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        float[] ys = {y, y - 40, y - 150, y - 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }

    /** Runs the main thread (and its clock) until the condition holds; fails after 20 s. */
    static void runUntil(String what, BooleanSupplier condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            main.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets queued work and short animations finish. */
    static void settle(int millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int t = 0; t < millis; t += 50) {
            main.idleFor(Duration.ofMillis(50));
        }
    }
}
