/*
 * Tests follows and notifications against the stub server through FollowUserPresenter and
 * NotificationsPresenter, with the test class as every view they call back. Success callbacks
 * store results in fields that the helpers and tests poll with waitFor. All failure callbacks
 * except replyFail fail the test, while noneData and noneMore store an empty list so that a wait
 * still ends. The tests switch the signed-in user with login and as, so each request runs as the
 * user who would make it.
 */
package com.bellefen.mecool.presenter;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.bean.FollowBean;
import com.bellefen.mecool.bean.FollowersBean;
import com.bellefen.mecool.bean.FollowingsBean;
import com.bellefen.mecool.bean.NotificationBean;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.contract.NotificationsContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.bellefen.mecool.presenter.StubSession.as;
import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.presenter.StubSession.login;
import static org.junit.Assert.assertEquals;

/**
 * A follow shows in the follower's followings, in the followed user's followers and among the
 * followed user's notifications, which page without repeats; a reply that cannot be sent is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUserPresenterTest implements FollowUserContract.View, FollowUserContract.ViewOfFollower,
        FollowUserContract.ViewOfFollowing, NotificationsContract.View {
    /**
     * One entry for each followSuccess, holding the reported follow state; follow waits for this
     * list to grow.
     */
    private final List<Integer> follows = new ArrayList<>();
    private List<FollowersBean> followers;
    private List<FollowingsBean> followings;
    private List<NotificationBean> notes;
    /**
     * Message from replyFail; stays null until a reply fails.
     */
    private String replyError;

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void followShowsInBothListsAndAsNotification() {
        int star = login("star-device");
        int fan = login("fan-device");
        // The fan, logged in last, is the signed-in user who follows the star.
        follow(star);
        // The cast chooses which constructor, and so which view interface, the presenter reports
        // to.
        new FollowUserPresenter((FollowUserContract.ViewOfFollowing) this).getFollowings(Integer.toString(fan));
        new FollowUserPresenter(this, this).getFollowers(Integer.toString(star));
        // Both list requests run at the same time and are awaited together.
        waitFor("the server's reply", () -> followings != null && followers != null);
        assertEquals(Collections.singletonList(star), ids(followings));
        assertEquals(Collections.singletonList(fan), ids(followers));

        // Notifications are read as the star, the user who was followed.
        as(star);
        // A refresh from the current time must return exactly the one follow notification, from
        // the fan.
        notifications(System.currentTimeMillis(), true);
        assertEquals(1, notes.size());
        assertEquals(fan, notes.get(0).getUserid());
    }

    @Test
    public void notificationsPageWithoutRepeats() {
        int star = login("star-device");
        for (int i = 0; i < 12; i++) {
            // Each fan becomes the signed-in user by logging in, so each follow comes from a
            // different user.
            login("fan-device-" + i);
            follow(star);
        }
        as(star);
        notifications(System.currentTimeMillis(), true);
        List<NotificationBean> all = new ArrayList<>(notes);
        // The second page starts from the read id of the last notification on the first page, with
        // refresh false; an empty first page would make all.get(-1) throw.
        notifications(all.get(all.size() - 1).getReadid(), false);
        all.addAll(notes);
        Set<Integer> fans = new HashSet<>();
        all.forEach(n -> fans.add(n.getUserid()));
        // 12 notifications from 12 distinct users means the two pages neither repeat nor skip a
        // follow.
        assertEquals(12, all.size());
        assertEquals(12, fans.size());
    }

    @Test
    public void replyThatCannotBeSentIsReported() {
        login("fan-device");
        // With the network cut, the reply's failure must reach replyFail with this message.
        StubClient.cutNetwork();
        new NotificationsPresenter(this).reply(1, 1, 1, 0, "Thanks");
        waitFor("the failure", () -> replyError != null);
        assertEquals("Something went wrong", replyError);
    }

    private void follow(int user) {
        // The size is read before the request, so the wait ends only on this follow's callback.
        int before = follows.size();
        new FollowUserPresenter((FollowUserContract.View) this).followUser(user, FollowUserPresenter.TYPE_FOLLOW);
        waitFor("the server's reply", () -> follows.size() > before);
    }

    private void notifications(long readId, boolean refresh) {
        notes = null;
        // notes is reset above, so the wait ends on this request's callback, including noneData or
        // noneMore.
        new NotificationsPresenter(this).getNotifications(true, readId, refresh);
        waitFor("the server's reply", () -> notes != null);
    }

    /**
     * Maps followers or followings to user ids so they can be compared with the ids the logins
     * returned.
     */
    private static List<Integer> ids(List<? extends FollowBean> users) {
        return users.stream().map(FollowBean::getUserid).collect(Collectors.toList());
    }

    @Override
    public void followSuccess(int followState) {
        follows.add(followState);
    }

    @Override
    public void followFail(String errorMsg) {
        fail(errorMsg);
    }

    @Override
    public void getFollowersSuccess(List<FollowersBean> list) {
        followers = list;
    }

    @Override
    public void getFollowerFail(String errorMsg) {
        fail(errorMsg);
    }

    @Override
    public void getFollowingsSuccess(List<FollowingsBean> list) {
        followings = list;
    }

    @Override
    public void getFollowingFail(String errorMsg) {
        fail(errorMsg);
    }

    @Override
    public void refreshSuccess(List<NotificationBean> data) {
        notes = data;
    }

    @Override
    public void loadMoreSuccess(List<NotificationBean> data) {
        notes = data;
    }

    @Override
    public void noneData() {
        // An empty list rather than null ends the wait in notifications, so the size checks fail
        // at once instead of timing out.
        notes = Collections.emptyList();
    }

    @Override
    public void noneMore() {
        notes = Collections.emptyList();
    }

    @Override
    public void fail(String errorMsg) {
        org.junit.Assert.fail(errorMsg);
    }

    @Override
    public void replySuccess() {
    }

    @Override
    public void replyFail(String errorMsg) {
        // Stored rather than failed, because replyThatCannotBeSentIsReported expects this failure.
        replyError = errorMsg;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
