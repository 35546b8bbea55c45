package com.bellefen.mecool.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.ui.dialog.CancelAttentionDialog;
import com.bellefen.mecool.ui.fragment.UserInfoFragment;
import com.bellefen.mecool.ui.message.FollowersActivity;
import com.bellefen.mecool.ui.message.FollowingsActivity;
import com.bellefen.mecool.widget.ObservableScrollView;
import com.bellefen.mecool.widget.slidingtab.SlidingTabLayout;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.bellefen.mecool.StubClient.click;
import static com.bellefen.mecool.StubClient.texts;
import static com.bellefen.mecool.StubClient.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 96-102 and 130-131: a user's profile with its tabs, follow/unfollow and the follow lists. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public final TestRule stubServer = StubClient.server();

    private int me;
    private int alice;

    @Before
    public void setUp() {
        me = StubClient.login("device-me");
        alice = StubClient.login("device-alice");
        StubClient.call("updateselfprofile", "usertoken", String.valueOf(alice), "usernickname", "Alice",
                "userlocation", "Australia");
        StubClient.signInAs(me);
        SPUtils.getInstance().put("isProfileComplete", 1);
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncer re-enable clicks before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private UserInfoActivity open(int userId) {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user_id", userId)).setup().get();
        waitFor("profile", () -> activity.getUserFullInfo() != null);
        return activity;
    }

    private static String text(UserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(UserInfoActivity activity, int page) {
        UserInfoFragment f = (UserInfoFragment) activity.getSupportFragmentManager().getFragments().get(page);
        return f.getView() == null ? null : f.getView().findViewById(R.id.rv_user_info);
    }

    private static int followers(int user) {
        return StubClient.call("getfollowers", "userid", String.valueOf(user)).getAsJsonArray("datalist").size();
    }

    @Test
    public void showsAnotherUsersProfileWithPostsAndLikesTabs() {
        StubClient.post(alice, "first run");
        StubClient.post(alice, "second run");
        int mine = StubClient.post(me, "my run");
        StubClient.call("userclickpostlike", "usertoken", String.valueOf(alice), "postid", String.valueOf(mine), "state", "1");

        UserInfoActivity activity = open(alice);
        assertEquals("Alice", text(activity, R.id.tv_name));
        assertEquals("Australia\nID: " + alice, text(activity, R.id.tv_location_and_id));
        assertEquals("Follow", text(activity, R.id.tv_edit_user_info));
        SlidingTabLayout tabs = activity.findViewById(R.id.stl_op);
        assertEquals(Arrays.asList("Posts 2", "Likes 1"), texts(tabs));

        waitFor("posts", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 2);
        List<String> posts = texts(list(activity, 0));
        assertTrue(posts.toString(), posts.contains("second run") && posts.contains("first run"));

        click(tabs.getChildAt(1));
        waitFor("likes", () -> list(activity, 1) != null && list(activity, 1).getChildCount() == 1);
        List<String> likes = texts(list(activity, 1));
        assertTrue(likes.toString(), likes.contains("Alice") && likes.contains("my run"));
    }

    @Test
    public void followsAndUnfollowsThroughTheConfirmSheet() {
        UserInfoActivity activity = open(alice);
        assertEquals("0", text(activity, R.id.tv_fans_num));

        click(activity.findViewById(R.id.ll_edit_user_info));
        waitFor("followed", () -> "Following".equals(text(activity, R.id.tv_edit_user_info)));
        assertEquals("1", text(activity, R.id.tv_fans_num));
        assertEquals(1, followers(alice));

        click(activity.findViewById(R.id.ll_edit_user_info));
        CancelAttentionDialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CancelAttentionDialog && d.isShowing()) sheet = (CancelAttentionDialog) d;
        }
        assertEquals(1, followers(alice));
        click(sheet.findViewById(R.id.tv_unfollow));
        waitFor("unfollowed", () -> "Follow".equals(text(activity, R.id.tv_edit_user_info)));
        assertFalse(sheet.isShowing());
        assertEquals("0", text(activity, R.id.tv_fans_num));
        assertEquals(0, followers(alice));
    }

    @Test
    public void followerCountOpensFollowersWhoCanBeFollowedBack() {
        int bob = StubClient.user("device-bob", "Bob");
        StubClient.call("followuser", "usertoken", String.valueOf(bob), "userid", String.valueOf(alice), "type", "1");
        UserInfoActivity profile = open(alice);
        click(profile.findViewById(R.id.ll_edit_user_info));
        waitFor("followed", () -> "2".equals(text(profile, R.id.tv_fans_num)));

        click(profile.findViewById(R.id.tv_fans));
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), started.getComponent().getClassName());
        FollowersActivity followers = Robolectric.buildActivity(FollowersActivity.class, started).setup().get();
        RecyclerView rv = followers.findViewById(R.id.rv_follow);
        waitFor("followers", () -> rv.getChildCount() == 2);
        // Newest first: me, then Bob. My own row has no follow button.
        assertEquals("User " + me, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_user_nick_name)).getText().toString());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.tv_op).getVisibility());
        TextView bobOp = rv.getChildAt(1).findViewById(R.id.tv_op);
        assertEquals("+ Follow", bobOp.getText().toString());

        click(bobOp);
        waitFor("followed back", () -> "Following".equals(((TextView) rv.getChildAt(1).findViewById(R.id.tv_op)).getText().toString()));
        JsonArray mine = StubClient.call("getfollowings", "userid", String.valueOf(me)).getAsJsonArray("datalist");
        assertEquals(2, mine.size());
    }

    @Test
    public void followingCountOpensFollowingsThatOpenProfiles() {
        int bob = StubClient.user("device-bob", "Bob");
        StubClient.call("followuser", "usertoken", String.valueOf(alice), "userid", String.valueOf(bob), "type", "1");
        UserInfoActivity profile = open(alice);
        assertEquals("1", text(profile, R.id.tv_attention_num));

        click(profile.findViewById(R.id.tv_attention));
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowingsActivity.class.getName(), started.getComponent().getClassName());
        FollowingsActivity followings = Robolectric.buildActivity(FollowingsActivity.class, started).setup().get();
        RecyclerView rv = followings.findViewById(R.id.rv_follow);
        waitFor("followings", () -> rv.getChildCount() == 1);
        assertEquals(Arrays.asList("Bob", "", "Following"), texts(rv.getChildAt(0)));

        click(rv.getChildAt(0).findViewById(R.id.civ_user));
        Intent next = shadowOf(followings).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob, next.getIntExtra("user_id", 0));
    }

    @Test
    public void ownProfileHasACommentsTabAndOpensTheEditor() {
        UserInfoActivity activity = open(me);
        assertEquals("Edit profile", text(activity, R.id.tv_edit_user_info));
        assertEquals(Arrays.asList("Posts 0", "Likes 0", "Comments 0"), texts(activity.findViewById(R.id.stl_op)));
        waitFor("empty posts", () -> list(activity, 0) != null && texts(list(activity, 0)).contains("No posts yet"));

        click(activity.findViewById(R.id.ll_edit_user_info));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEditUserInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void postsTabLoadsMoreWhenPulledUpAtTheEnd() {
        for (int i = 1; i <= 12; i++) StubClient.post(alice, "run " + i);
        UserInfoActivity activity = open(alice);
        waitFor("first page", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 10);

        ObservableScrollView scroll = activity.findViewById(R.id.nsv_user_info);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View refresh = activity.findViewById(R.id.smart_refresh);
        StubClient.drag(refresh, 400, 100);
        waitFor("second page", () -> list(activity, 0).getChildCount() == 12);
        List<String> posts = texts(list(activity, 0));
        assertTrue(posts.toString(), posts.contains("run 12") && posts.contains("run 1"));
    }

    @Test
    public void aLoadMoreReplyAfterTheProfileClosesIsTakenQuietly() {
        for (int i = 1; i <= 12; i++) StubClient.post(alice, "run " + i);
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user_id", alice)).setup();
        UserInfoActivity activity = profile.get();
        waitFor("first page", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 10);
        BaseQuickAdapter<?, ?> posts = (BaseQuickAdapter<?, ?>) list(activity, 0).getAdapter();
        ((UserInfoFragment) activity.getSupportFragmentManager().getFragments().get(0)).loadMoreData();
        profile.pause().stop().destroy();
        waitFor("second page", () -> posts.getData().size() == 12);
    }

    private static com.google.gson.JsonObject postInfo(int post) {
        return StubClient.call("getpostfullinfo", "postid", String.valueOf(post)).getAsJsonObject("datalist");
    }

    @Test
    public void likesAPostFromTheProfile() {
        int post = StubClient.post(alice, "like me");
        UserInfoActivity activity = open(alice);
        waitFor("posts", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 1);
        View row = list(activity, 0).getChildAt(0);
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());

        click(row.findViewById(R.id.iv_like));
        // The count may show before the like reaches the server.
        waitFor("liked", () -> "1".equals(((TextView) list(activity, 0).getChildAt(0).findViewById(R.id.tv_like_count)).getText().toString())
                && postInfo(post).get("likenumber").getAsInt() == 1);
    }

    @Test
    public void aPostRowOpensItsDetailAndItsGame() {
        int post = StubClient.post(alice, "open me");
        UserInfoActivity activity = open(alice);
        waitFor("posts", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 1);
        View row = list(activity, 0).getChildAt(0);

        click(row.findViewById(R.id.cv_player_container));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.bellefen.mecool.ui.activity.VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(post), detail.getStringExtra("postId"));

        click(row.findViewById(R.id.ll_goto_game));
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.bellefen.mecool.ui.activity.PlayGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("userinfo", game.getStringExtra("origin"));
    }

    @Test
    public void aFullyShownPostPlaysWhenScrollingStopsAndCountsAView() {
        int post = StubClient.post(alice, "play me");
        UserInfoActivity activity = open(alice);
        waitFor("posts", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 1);
        android.view.ViewGroup container = list(activity, 0).getChildAt(0).findViewById(R.id.cv_player_container);
        ObservableScrollView scroll = activity.findViewById(R.id.nsv_user_info);
        // Scroll until the whole player is on screen; playback starts once the scrolling stops.
        waitFor("laid out", () -> !scroll.isLayoutRequested() && scroll.getChildAt(0).getHeight() > scroll.getHeight()
                && container.getHeight() > 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor("playing", () -> container.getChildAt(0) instanceof com.dueeeke.videoplayer.player.VideoView);
        waitFor("view counted", () -> postInfo(post).get("viewnumber").getAsInt() == 1);
    }

    @Test
    public void commentsOpenFromAPostRow() {
        StubClient.post(alice, "talk about me");
        UserInfoActivity activity = open(alice);
        waitFor("posts", () -> list(activity, 0) != null && list(activity, 0).getChildCount() == 1);
        click(list(activity, 0).getChildAt(0).findViewById(R.id.ll_comment));
        UserInfoFragment posts = (UserInfoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(posts.mCommentPopupWindow.isShowing());
    }

    @Test
    public void scrollingAProfileThatFailedToLoadKeepsTheScreen() {
        // A phone on its side: the header alone is taller than the page, so the page scrolls.
        RuntimeEnvironment.setQualifiers("+land");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user_id", 9999)).setup().get();
        waitFor("the failure", () -> "user not found".equals(StubClient.latestToast()));
        ObservableScrollView scroll = activity.findViewById(R.id.nsv_user_info);
        waitFor("laid out", () -> !scroll.isLayoutRequested());
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(scroll.getScrollY() > 0);
        // The scrolling is reported as stopped once the page has stood still for a moment.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(activity.isFinishing());
    }
}
