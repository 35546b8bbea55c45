/*
 * Creates two server users, the author with two posts and the viewer the app is signed in as, then
 * builds the home screen and waits until its rv_focus_post list holds both posts. One test likes
 * the first row and checks the row and the server's record. The other opens the comment popup,
 * writes in the editor, delivers the editor's result once with the network cut and once restored,
 * and checks the popup, the post's count and the server's comments.
 */
package com.bellefen.mecool.feeds;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.R;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.ui.activity.EditextActivity;
import com.bellefen.mecool.ui.activity.OneActivity;
import com.bellefen.mecool.ui.fragment.DynamicFragment2;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 24 and 26/83/85/88/94 from the recommended feed: liking a post, and opening its comments,
 * writing one in the editor and seeing it posted.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest {

    /**
     * The home activity, its rv_focus_post list and that list's adapter, set in setUp and shared
     * by both tests.
     */
    private OneActivity activity;
    private RecyclerView list;
    private BaseQuickAdapter<?, ?> adapter;

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Before
    public void setUp() throws Exception {
        new AppHost(); // the manifest's content providers, as Android creates them at process start
        int author = StubClient.user("author-device", "Author");
        // Each test gets a new server from the rule, so both users are created in this order every
        // time; the server queries below send token 2 as the viewer.
        int viewer = StubClient.user("viewer-device", "Viewer");
        StubClient.post(author, "first");
        StubClient.post(author, "second");
        // Signing in before the activity is built makes the feed load as the viewer.
        FeedsTestSupport.signIn(viewer, "Viewer");

        activity = Robolectric.buildActivity(OneActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_focus_post);
        adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StubClient.waitFor("feed", () -> adapter.getData().size() == 2);
        FeedsTestSupport.settle(2000);
    }

    @Test
    public void likingAPostSendsTheLikeAndShowsTheNewCount() throws Exception {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        DYLikeView like = row.itemView.findViewById(R.id.iv_like);
        TextView count = row.itemView.findViewById(R.id.tv_like_count);
        // A new post starts with no likes.
        assertEquals("0", count.getText().toString());

        like.performClick();
        ServerDynamicInfo post = (ServerDynamicInfo) adapter.getData().get(0);
        // Waiting on the post's own like flag means the reply has been handled; the settle after
        // it lets the row redraw.
        StubClient.waitFor("like reply", post::isLike);
        FeedsTestSupport.settle(500);

        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(0);
        assertEquals("1", ((TextView) shown.itemView.findViewById(R.id.tv_like_count)).getText().toString());
        assertTrue(((DYLikeView) shown.itemView.findViewById(R.id.iv_like)).isLiked());
        assertFalse(shown.itemView.findViewById(R.id.iv_like).isEnabled());
        String server = StubClient.call("getpostfullinfo", "usertoken", "2", "postid", String.valueOf(post.getPostid())).toString();
        assertTrue(server, server.contains("\"likenumber\":1") && server.contains("\"islike\":1"));
    }

    @Test
    public void openingCommentsAndSendingOnePostsIt() throws Exception {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment).performClick();
        DynamicFragment2 feed = null;
        // If several DynamicFragment2 are attached, the last one in the list is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment2) feed = (DynamicFragment2) f;
        }
        assertTrue(feed.mCommentPopupWindow.isShowing());
        RecyclerView comments = feed.mCommentPopupWindow.getContentView().findViewById(R.id.recyclerView_popup);
        BaseQuickAdapter<?, ?> commentAdapter = (BaseQuickAdapter<?, ?>) comments.getAdapter();
        // Row 0 is the post itself; with no comments yet a placeholder row follows it.
        StubClient.waitFor("comment list", () -> commentAdapter.getData().size() == 2);

        // The popup's bottom bar starts the editor for a result; Robolectric only records that
        // start, so the editor is built by hand from the same intent.
        feed.mCommentPopupWindow.getContentView().findViewById(R.id.ll_comment_popup_bottom).performClick();
        ShadowActivity.IntentForResult editorIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditextActivity.class.getName(), editorIntent.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(EditextActivity.class, editorIntent.intent).setup().get();
        ((EditText) editor.findViewById(R.id.ett_bottom_input)).setText("Nice run!");
        editor.findViewById(R.id.ll_send_message).performClick();
        assertTrue(editor.isFinishing());
        // The result is kept so the same reply can be delivered twice.
        Intent result = shadowOf(editor).getResultIntent();
        // With no network the post fails, and the wait dialog closes with the error.
        StubClient.cutNetwork();
        // The first delivery goes to a dead port: the wait dialog shows at once, and the wait ends
        // when the failure closes it.
        shadowOf(activity).receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), result);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StubClient.waitFor("failed post", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Pointing the host back at the stub server lets the second delivery of the same result
        // succeed.
        System.setProperty("mecool.host", StubServer.host());
        shadowOf(activity).receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), result);

        // The list stays at two rows, the post and one more; success shows when row 1 turns from
        // the placeholder into a comment with a server id above 0.
        StubClient.waitFor("posted comment", () -> commentAdapter.getData().size() == 2
                && commentAdapter.getData().get(1) instanceof CommentResultBeen.DatalistBean
                && ((CommentResultBeen.DatalistBean) commentAdapter.getData().get(1)).getCommentid() > 0);
        assertEquals("Nice run!", ((CommentResultBeen.DatalistBean) commentAdapter.getData().get(1)).getContent());
        FeedsTestSupport.settle(500);
        ServerDynamicInfo post = (ServerDynamicInfo) adapter.getData().get(0);
        // Only the successful send counts, so the post shows one comment, not two.
        assertEquals(1, post.getCommentnumber());
        // Asks the server for up to 10 comments from position 0 to confirm the text was stored.
        String server = StubClient.call("getpostcommentlist", "usertoken", "2",
                "postid", String.valueOf(post.getPostid()), "number", "0", "asklength", "10").toString();
        assertTrue(server, server.contains("\"content\":\"Nice run!\""));
    }
}
