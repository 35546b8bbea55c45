package com.bellefen.mecool;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the stub server: starts it for each test, sends actions as other users would (to set
 * up users, posts and follows), and runs the main thread until a condition about the app holds.
 */
public final class StubClient {
    private StubClient() {
    }

    /** Starts the stub server before each test and stops it after (use as a @Rule). */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                StubServer.start();
            }

            @Override
            protected void after() {
                StubServer.stop();
            }
        };
    }

    /** Points the app at a port where no server answers, as when the network is down. */
    public static void cutNetwork() {
        // Nothing here resets the property. A test that needs the server again must set it back to
        // StubServer.host().
        System.setProperty("mecool.host", "http://127.0.0.1:1");
    }

    /** Posts one action with form fields (key, value, key, value...) and returns the reply. */
    public static JsonObject call(String action, String... kv) {
        try {
            // The action name goes in the query string, and the fields go in the form body.
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.host() + "/?action=api&name=" + action).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            // Keys are sent as given and values are URL-encoded. For example,
            // ("usertoken","2","content","a b") gives usertoken=2&content=a+b. An odd number of
            // arguments fails on kv[i + 1].
            for (int i = 0; i < kv.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status throws here, and the reply must be a JSON object.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            // Checked exceptions are wrapped so that tests calling this need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Posts one action as the user the app is signed in as (its token first). */
    public static JsonObject callAsSignedInUser(String action, String... kv) {
        // The token comes from the app's stored preferences. It is empty if the app has not signed
        // in.
        List<String> all = new ArrayList<>(Arrays.asList("usertoken", SPUtils.getInstance().getString("userToken")));
        all.addAll(Arrays.asList(kv));
        return call(action, all.toArray(new String[0]));
    }

    /** Creates (or finds) the user of a device id and returns its user id. */
    public static int login(String uuid) {
        return call("userlogin", "uuid", uuid).getAsJsonObject("datalist").get("userid").getAsInt();
    }

    /** Creates the user of a device id with the given nickname and returns its user id. */
    public static int user(String uuid, String nickname) {
        int id = login(uuid);
        // The stub takes the user id, written in decimal, as that user's token, the same rule
        // signInAs uses.
        call("updateselfprofile", "usertoken", String.valueOf(id), "usernickname", nickname);
        return id;
    }

    /** Signs the app in as the server user (the user id and token the app keeps). */
    public static void signInAs(int userId) {
        SPUtils.getInstance().put("userId", userId);
        SPUtils.getInstance().put("userToken", String.valueOf(userId));
    }

    /** Creates a post by user (as the OSS upload callback does) and returns its id. */
    public static int post(int user, String description) {
        return call("uploadcallback", "userid", String.valueOf(user), "videoname", "video_" + description + ".mp4",
                "coverimage", "cover_" + description + ".jpg", "description", description, "type", "0",
                "gameid", "1", "musicid", "0").getAsJsonObject("datalist").get("postid").getAsInt();
    }

    /** Every text of the text views under root, shown or not, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // The walk is pre-order, so a parent's text comes before its children's.
        if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text of the latest toast (the app's toasts carry a custom text view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        List<String> texts = texts(toast.getView());
        // Returns null both when no toast has shown and when the toast holds no text view.
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Taps the view once the main thread has caught up (ButterKnife drops a second tap in the same frame). */
    public static void click(View view) {
        // Idling first lets an earlier tap's frame finish, so this tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Drags a finger over the view from y=fromY to y=toY in a few steps. */
    public static void drag(View view, float fromY, float toY) {
        // All events share one down time. The ten moves come 16 ms apart and the up comes at
        // t+200. From 100 to 400 the moves land at 130, 160, ..., 400.
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Runs the main thread (and its clock) until the condition holds (fails after 20 s of wall clock). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 20_000, condition);
    }

    /** Runs the main thread (and its clock) until the condition holds, failing after timeoutMillis of wall clock. */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            // Each round moves the main looper's clock 50 ms ahead. The sleep lets background
            // threads, such as HTTP replies, make progress. The deadline counts wall clock, so the
            // looper's clock can run well past it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs whatever the change that met the condition has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
