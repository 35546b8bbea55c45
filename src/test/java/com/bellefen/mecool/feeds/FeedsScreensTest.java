package com.bellefen.mecool.feeds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.DiscoverItemHeadBean;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.ui.activity.AllGameActivity;
import com.bellefen.mecool.ui.activity.EditextActivity;
import com.bellefen.mecool.ui.activity.NotificationsActivity;
import com.bellefen.mecool.ui.activity.OneActivity;
import com.bellefen.mecool.ui.fragment.DynamicFragment;
import com.bellefen.mecool.ui.fragment.NewDiscoverFragment;
import com.bellefen.mecool.ui.set.SettingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's other tabs and the screens it opens: the following feed (job 30), the games
 * tab and "All My Games" (37, 39, 41), the inbox with a reply (18, 127, 128) and settings (17, 125).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsScreensTest {

    /**
     * Server user ids, made fresh by setUp for every test against the stub server the rule
     * provides.
     */
    private int author;
    private int viewer;

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Before
    public void setUp() throws Exception {
        new AppHost(); // the manifest's content providers, as Android creates them at process start
        author = StubClient.user("author-device", "Author");
        viewer = StubClient.user("viewer-device", "Viewer");
    }

    /**
     * Signs the viewer in before the activity is built, so its first requests run as the viewer;
     * the settle lets those first loads and tab setup finish.
     */
    private OneActivity home() {
        FeedsTestSupport.signIn(viewer, "Viewer");
        OneActivity activity = Robolectric.buildActivity(OneActivity.class).setup().get();
        FeedsTestSupport.settle(500);
        return activity;
    }

    @Test
    public void followingTabShowsThePostsOfFollowedUsers() throws Exception {
        int stranger = StubClient.user("stranger-device", "Stranger");
        StubClient.post(author, "followed post");
        StubClient.post(stranger, "stranger post");
        // The viewer follows the author on the server before the home screen opens, so the
        // following feed holds the author's post but not the stranger's.
        StubClient.call("followuser", "usertoken", String.valueOf(viewer), "userid", String.valueOf(author), "type", "1").toString();
        OneActivity activity = home();

        // The second tab button moves the pager to page 1 and shows its selected (white) variant.
        activity.findViewById(R.id.ll_add_black).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_white).getVisibility());
        DynamicFragment following = null;
        // Keeps the last DynamicFragment found; with none, following stays null and the next line
        // throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) following = (DynamicFragment) f;
        }
        RecyclerView list = following.getView().findViewById(R.id.rv_focus_post);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits for the first rows, then settles so a late second load would show up; the size of
        // exactly 1 proves the stranger's post is left out.
        StubClient.waitFor("following feed", () -> !adapter.getData().isEmpty());
        FeedsTestSupport.settle(500);
        assertEquals(1, adapter.getData().size());
        assertEquals("followed post", ((ServerDynamicInfo) adapter.getData().get(0)).getDescription());
    }

    @Test
    public void gamesTabShowsRecentGamesAndOpensAllOfThem() throws Exception {
        // A play of game 2 recorded for the viewer, so the recent-games section holds that one
        // game.
        StubClient.call("updateuserplayinfo", "usertoken", String.valueOf(viewer), "gameid", "2", "origin", "discover").toString();
        OneActivity activity = home();

        activity.findViewById(R.id.ll_find_black).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView grid = activity.findViewById(R.id.rv_discover);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        StubClient.waitFor("discover page", () -> !adapter.getData().isEmpty());
        FeedsTestSupport.settle(500);
        // Rows: favourites header, its empty row, recent header, the recent game, ...
        assertEquals("Recent games", text(grid, 2, R.id.tv_head_title));
        assertEquals("Catch Dot", text(grid, 3, R.id.tv_game_name));
        // Clicking the recent header starts AllGameActivity; its intent is replayed to
        // Robolectric, which does not launch it by itself.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_head).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity all = Robolectric.buildActivity(AllGameActivity.class, intent).setup().get();
        RecyclerView allGrid = all.findViewById(R.id.rv_discover);
        BaseQuickAdapter<?, ?> allAdapter = (BaseQuickAdapter<?, ?>) allGrid.getAdapter();
        StubClient.waitFor("recent games", () -> !allAdapter.getData().isEmpty());
        assertEquals(1, allAdapter.getData().size());
        assertEquals("Catch Dot", ((GameBean) allAdapter.getData().get(0)).getName());
    }

    @Test
    public void gamesTabStopsItsSpinnerWhenThePageCannotLoad() throws Exception {
        // Cut before the home screen starts, so every request of the games tab fails.
        StubClient.cutNetwork();
        OneActivity activity = home();
        activity.findViewById(R.id.ll_find_black).performClick();
        // Keeps the last NewDiscoverFragment found; with none, games stays null and the next line
        // throws.
        Fragment games = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewDiscoverFragment) games = f;
        }
        View spinner = games.getView().findViewById(R.id.dy_load_view);
        StubClient.waitFor("the spinner to stop", () -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void allGamesHidesTheLoadingWhenItsListFails() throws Exception {
        FeedsTestSupport.signIn(viewer, "Viewer");
        StubClient.cutNetwork();
        // Both list kinds run with the network cut once; each round reads the newest dialog, the
        // one its own activity showed.
        for (String flag : new String[]{AllGameActivity.GAMES_OF_RECENT, AllGameActivity.GAMES_OF_FAVORITE}) {
            DiscoverItemHeadBean head = new DiscoverItemHeadBean(true, flag);
            head.setTitle("All My Games");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllGameActivity.class).putExtra("discoverPageHeadBean", head);
            Activity all = Robolectric.buildActivity(AllGameActivity.class, intent).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog(); // the loading indicator
            StubClient.waitFor("the loading to end", 5000, () -> !loading.isShowing());
            // The failure toast is the app's generic R.string.wrong text.
            assertEquals(all.getString(R.string.wrong), StubClient.latestToast());
        }
    }

    /**
     * Reads a view of a laid-out row; a row that is not laid out has no view holder and this
     * throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsACommentAndSendsAReply() throws Exception {
        StubClient.post(viewer, "my post");
        // A top-level comment by the author on post 1, the viewer's post above and the only post
        // on the stub server.
        StubClient.call("usercommentpost", "usertoken", String.valueOf(author), "postid", "1", "content", "cool",
                "targetuserid", "0", "commentid", "0", "parentid", "0").toString();
        OneActivity activity = home();
        // The unread comment shows the inbox's red dot (job 7); opening the inbox clears it.
        StubClient.waitFor("red dot", () -> activity.findViewById(R.id.v_red_point).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.ll_message).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.v_red_point).getVisibility());
        Activity inbox = Robolectric.buildActivity(NotificationsActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        RecyclerView list = inbox.findViewById(R.id.rv_notifications);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StubClient.waitFor("notifications", () -> !adapter.getData().isEmpty());
        FeedsTestSupport.settle(500);
        assertEquals("Author", text(list, 0, R.id.tv_user_nick_name));
        assertTrue(text(list, 0, R.id.tv_desc_and_time).startsWith("commented: cool"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reply).performClick();
        // The editor is started for a result; its result is handed back to the inbox by hand,
        // because separately built activities do not pass results to each other.
        ShadowActivity.IntentForResult editorIntent = shadowOf(inbox).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(EditextActivity.class, editorIntent.intent).setup().get();
        ((EditText) editor.findViewById(R.id.ett_bottom_input)).setText("thanks");
        editor.findViewById(R.id.ll_send_message).performClick();
        shadowOf(inbox).receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // One-element array so the lambda can keep the last reply list for the assertion message
        // below; the regex then checks that "thanks" sits in the first childcomments array after
        // "cool".
        String[] comments = new String[1];
        StubClient.waitFor("reply on the server", () -> {
            try {
                comments[0] = StubClient.call("getpostcommentlist", "usertoken", String.valueOf(viewer),
                        "postid", "1", "number", "0", "asklength", "10").toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return comments[0].contains("\"content\":\"thanks\"");
        });
        // The reply sits in the thread of the comment it answers.
        assertTrue(comments[0], comments[0].matches(".*\"content\":\"cool\".*\"childcomments\":\\[\\{[^\\]]*\"content\":\"thanks\".*"));
    }

    @Test
    public void settingsShowTheUsersNameFromTheServer() throws Exception {
        OneActivity activity = home();

        activity.findViewById(R.id.iv_user_photo_icon).performClick();
        ShadowActivity.IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
        // 30 is the request code the home screen uses when it opens settings.
        assertEquals(30, intent.requestCode);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, intent.intent).setup().get();
        TextView name = settings.findViewById(R.id.tv_setting_name);
        // The name comes from the server after the screen opens, so this polls; contentEquals
        // compares against the CharSequence from getText.
        StubClient.waitFor("own profile", () -> "Viewer".contentEquals(name.getText()));
    }
}
