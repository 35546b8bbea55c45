package com.bellefen.mecool.presenter.user;

import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.contract.user.SettingContract;
import com.bellefen.mecool.resultbean.UserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static com.bellefen.mecool.StubClient.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The settings page's name and avatar come from the cache, then from the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest implements SettingContract.View {
    private UserBean shown;

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void truncatedCacheFileIsSkippedAndTheServerReplyShown() throws Exception {
        StubClient.signInAs(StubClient.user("device-bob", "Bob"));
        File cache = new File(BellefenApplication.cacheDataPath, "SettingPageNetBean");
        cache.getParentFile().mkdirs();
        // The cache file stops partway through a key, so it cannot be parsed as JSON; the
        // presenter must skip it and go on to the server.
        Files.write(cache.toPath(), "{\"code\":0,\"datalist\":{\"nickna".getBytes());
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Exceptions on background threads would otherwise pass unnoticed, so they are caught here
        // and checked after the wait.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            new SettingPresenter(this).getSelfBaseInfo();
            waitFor("the server's reply", () -> shown != null);
        } finally {
            // This is restored in finally so that a timed-out wait still leaves later tests with
            // their usual handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
        assertEquals("Bob", shown.getNickname());
    }

    @Override
    public void showNameAndAvatar(UserBean userBean) {
        shown = userBean;
    }

    @Override
    public void getSelfBaseInfoFail(String message) {
        // Any failure callback fails the test, because the server reply is expected even when the
        // cache is broken.
        fail(message);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
