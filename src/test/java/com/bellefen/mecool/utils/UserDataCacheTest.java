/*
 * Checks UserDataCache against two loaded profiles while the stored userId is 1. For another user
 * it keeps the isfollowed state. For one's own profile it keeps no follow state but does keep the
 * following count.
 */
package com.bellefen.mecool.utils;

import android.app.Application;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.resultbean.UserFullInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDataCacheTest {

    @Test
    public void anotherUsersProfileCachesTheirFollowStateAndOwnProfileOnlyTheCount() {
        // The stored userId decides which loaded profile counts as one's own.
        SPUtils.getInstance().put("userId", 1);
        UserDataCache cache = new UserDataCache();
        cache.onUserFullInfoLoaded(GsonUtils.fromJson(
                "{\"userinfo\":{\"userid\":2},\"isfollowed\":1,\"followingnumber\":5}", UserFullInfoBean.class));
        assertTrue(cache.isFollow(2));
        // The own profile brings isfollowed 0 and followingnumber 1. Afterwards hasFollow(1) is
        // false and the cached count reads 1.
        cache.onUserFullInfoLoaded(GsonUtils.fromJson(
                "{\"userinfo\":{\"userid\":1},\"isfollowed\":0,\"followingnumber\":1}", UserFullInfoBean.class));
        assertFalse(cache.hasFollow(1));
        assertEquals(1, cache.getFollowingNumber());
    }
}
