/*
 * Checks the start path against a fresh stub server for each test: the first device login and what
 * it stores, the guide on a first start and home on a later one, switching home tabs, and the
 * retry state when login cannot reach the server. Preferences are cleared before each test, and
 * the isFirst flag chooses between guide and home.
 */
package com.bellefen.mecool;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.ui.activity.GuideActivity;
import com.bellefen.mecool.ui.activity.NewSplashActivity;
import com.bellefen.mecool.ui.activity.OneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start path against the server stand-in: launcher, device login, guide, home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    @Rule
    public final TestRule stubServer = StubClient.server();

    @Before
    public void setUp() {
        // SPUtils keeps its SharedPreferences across tests in one sandbox.
        SPUtils.getInstance().clear();
    }

    @Test
    public void loginStoresTheUser() {
        new AppHost().launch();
        SPUtils sp = SPUtils.getInstance();
        // A fresh server gives the first device login user id 1, and the token stored is that id
        // as text.
        assertEquals(1, sp.getInt("userId"));
        assertEquals("1", sp.getString("userToken"));
        assertEquals("User 1", sp.getString("userName"));
        assertEquals(0, sp.getInt("isProfileComplete"));
    }

    @Test
    public void firstStartShowsTheGuideWhoseButtonOpensHome() {
        AppHost host = new AppHost();
        // With the preferences cleared, isFirst is unset, so the launcher lands on the guide.
        Activity guide = host.launch();
        assertTrue(guide instanceof GuideActivity);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2, false);
        host.settle();
        guide.findViewById(R.id.btn_enter).performClick();
        assertTrue(host.settle() instanceof OneActivity);
        assertTrue(guide.isFinishing());
        // The guide records isFirst as false so later starts skip it.
        assertFalse(SPUtils.getInstance().getBoolean("isFirst", true));
    }

    @Test
    public void laterStartGoesStraightHome() {
        SPUtils.getInstance().put("isFirst", false);
        assertTrue(new AppHost().launch() instanceof OneActivity);
    }

    @Test
    public void homeTabsSwitch() {
        SPUtils.getInstance().put("isFirst", false);
        AppHost host = new AppHost();
        Activity home = host.launch();
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Tabs and pages pair by index; the recommend tab comes last so the pager must go back
        // from page 2 to 0.
        int[] tabs = {R.id.ll_add_black, R.id.ll_find_black, R.id.ll_recommend_black};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            host.settle();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void failedLoginStaysOnTheSplashWithRetry() throws Exception {
        StubClient.cutNetwork();
        Activity splash = new AppHost().launch();
        assertTrue(splash instanceof NewSplashActivity);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_retry).getVisibility());
        // No token was stored, since the login request never got a reply.
        assertEquals("", SPUtils.getInstance().getString("userToken"));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(splash.getString(R.string.login_network_error), toast.getText().toString());
    }
}
