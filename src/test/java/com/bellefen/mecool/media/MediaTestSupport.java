package com.bellefen.mecool.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.netbean.RecommededGamesNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the media tests: run the main thread until something holds, start the screen the
 * app asked for, and read the stub server's state over plain HTTP.
 */
final class MediaTestSupport {

    private MediaTestSupport() {
    }

    /** Runs the main thread (and its clock) until the condition holds, failing after timeoutMs. */
    static void until(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's storage has free space (okdownload checks it before writing a download). */
    static void setUpDevice() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    /** Starts the activity that the app asked for last (from the given screen). */
    static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup();
    }

    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asks the stub server for an action as the logged-in user, to check what the app stored there. */
    static JsonObject serverState(String action, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("usertoken=").append(SPUtils.getInstance().getString("userToken"));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.host() + "/?action=api&name=" + action).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(read(c)).getAsJsonObject();
    }

    static String httpGet(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) fail(url + " answered " + c.getResponseCode());
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** The first game the server recommends, fetched the way the app asks for it. */
    static GameBean firstRecommendedGame() {
        AtomicReference<List<GameBean>> games = new AtomicReference<>();
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<List<GameBean>>>() {
            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> result) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<List<GameBean>> result) {
                games.set(result.getDatalist());
            }
        });
        loader.loadHttp(new RecommededGamesNetBean());
        until("the game list", () -> games.get() != null, 10000);
        return games.get().get(0);
    }
}
