/*
 * Helpers the media tests share. They turn the intent an activity recorded into a running
 * activity, read the state of views and fetch a URL. They also load the recommended games through
 * the app's own bean loader, blocking until the HTTP answer arrives.
 */
package com.bellefen.mecool.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.netbean.RecommededGamesNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.GameBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.bellefen.mecool.StubClient.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the media tests: start the screen the app asked for, read views, and fetch files
 * and games the way the app does.
 */
final class MediaTestSupport {

    private MediaTestSupport() {
    }

    /** Starts the activity that the app asked for last (from the given screen). */
    static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        // Takes the next recorded start from the shadow's queue, so each call consumes one start.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent also fails here; fail throws, so getComponent is never reached on null.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + next);
        }
        // Built from the recorded intent, so the new activity sees the extras the app put in it;
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * True only if the view exists and isShown holds, which needs the view and every ancestor
     * visible and attached.
     */
    static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test on any status but 200, then reads the whole body as UTF-8.
     */
    static String httpGet(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) fail(url + " answered " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The first game the server recommends, fetched the way the app asks for it. */
    static GameBean firstRecommendedGame() {
        // Stays null until the HTTP callback fires; the wait below polls it.
        AtomicReference<List<GameBean>> games = new AtomicReference<>();
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        // The cache callback is left empty, so only the network answer counts.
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
        waitFor("the game list", 10000, () -> games.get() != null);
        // An empty list throws IndexOutOfBoundsException here.
        return games.get().get(0);
    }
}
