package com.bellefen.mecool.presenter;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.netbean.UserLoginNetBean;
import com.bellefen.mecool.resultbean.UserLoginResultBean;
import com.bellefen.mecool.utils.LoginUtil;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test side of the stub server: devices log in through the app's UserLoginNetBean and
 * LoginUtil, videos are added the way the OSS upload callback adds them, and the main looper runs
 * until the app's reply (sent from OkHttp's thread) has landed.
 */
final class StubSession {

    private StubSession() {
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply from the server", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in the device with the given id as the app does at start, with a completed profile,
     * and returns the user id; that user is now the signed-in one.
     */
    static int login(String device) {
        AtomicReference<UserLoginResultBean> reply = new AtomicReference<>();
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<UserLoginResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, UserLoginResultBean result) {
                reply.set(result);
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, UserLoginResultBean result) {
            }
        });
        loader.loadHttp(new UserLoginNetBean() {
            @Override
            public List<NameValuePair> getParams() {
                List<NameValuePair> params = super.getParams();
                params.replaceAll(p -> "uuid".equals(p.getName()) ? new NameValuePair("uuid", device) : p);
                return params;
            }
        });
        await(() -> reply.get() != null);
        LoginUtil.onDeviceLogin(reply.get());
        SPUtils.getInstance().put("isProfileComplete", 1);
        return reply.get().getDatalist().getUserid();
    }

    /** Makes an already logged-in user the signed-in one again. */
    static void as(int userId) {
        SPUtils.getInstance().put("userToken", Integer.toString(userId));
    }

    /** Adds a video by the user, as the OSS upload callback reports it; returns the post id. */
    static int post(int userId, String description) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(API.getHost()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("action=api&name=uploadcallback&type=0&userid=" + userId + "&videoname=video_"
                + System.nanoTime() + ".mp4&description=" + URLEncoder.encode(description, "UTF-8")).getBytes(UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("datalist").get("postid").getAsInt();
        }
    }
}
