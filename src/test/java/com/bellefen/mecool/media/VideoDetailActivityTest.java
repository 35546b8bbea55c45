/*
 * Checks the post detail screen against the stub server. The first test creates an author and a
 * post through server calls and opens the post to check its labels. It then follows the author and
 * likes the post, each time polling the server until it agrees. The second test opens post id 99
 * twice, first with the server up and then with the network cut. Each time it checks that the
 * loading dialog closes and the expected toast shows.
 */
package com.bellefen.mecool.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.R;
import com.bellefen.mecool.ui.activity.VideoDetailActivity;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.bellefen.mecool.StubClient.callAsSignedInUser;
import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.media.MediaTestSupport.startNext;
import static com.bellefen.mecool.media.MediaTestSupport.text;
import static org.junit.Assert.assertEquals;

/** A.12: open a post, see it, follow its author and like it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void postIsShownAndItsAuthorFollowedAndThePostLiked() throws Exception {
        Activity home = new AppHost().launch(); // device login, as the launcher does
        // Another user has published a clip of game 2 (the OSS callback creates the post).
        int author = callAsSignedInUser("userlogin", "uuid", "author-device").getAsJsonObject("datalist").get("userid").getAsInt();
        callAsSignedInUser("uploadcallback", "userid", String.valueOf(author), "videoname", "video_1_clip.mp4",
                "coverimage", "picture_1_clip.jpg", "type", "0", "description", "Look at this", "gameid", "2", "musicid", "1");
        // Takes the postid of the first entry of the recommended list, asked for from position 0
        // with length 10.
        String postId = callAsSignedInUser("getrecommendpostlist", "operatetype", "0", "number", "0", "asklength", "10")
                .getAsJsonArray("datalist").get(0).getAsJsonObject().get("postid").getAsString();
        // The user has completed the profile (what the edit-profile screen stores), so follow and like are allowed.
        SPUtils.getInstance().put("isProfileComplete", 1);

        VideoDetailActivity.start(home, postId);
        ActivityController<VideoDetailActivity> controller = startNext(home, VideoDetailActivity.class);
        VideoDetailActivity detail = controller.get();
        // The title shows the post's description once the post has loaded.
        waitFor("the post", 10000, () -> "Look at this".equals(text(detail, R.id.tv_game_title)));
        assertEquals("User " + author, text(detail, R.id.tv_user_name_01));
        assertEquals("Catch Dot", text(detail, R.id.tv_user_name_02));
        View follow = detail.findViewById(R.id.btn_follow);
        // The follow button must be offered before it is pressed.
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // Polls the viewer's followings on the server until the author appears.
        waitFor("the follow", 10000, () -> isFollowing(author));

        detail.findViewById(R.id.iv_home_like_mumber).performClick();
        // The count shows at once; the like reaches the server a moment later.
        waitFor("the like", 10000, () -> "1".equals(text(detail, R.id.tv_home_like_mumber))
                && callAsSignedInUser("getpostfullinfo", "postid", postId).getAsJsonObject("datalist").get("likenumber").getAsInt() == 1);
        // Read as the signed-in viewer, so islike reflects that user's like.
        JsonObject post = callAsSignedInUser("getpostfullinfo", "postid", postId).getAsJsonObject("datalist");
        assertEquals(1, post.get("islike").getAsInt());
    }

    @Test
    public void aPostThatCannotBeLoadedEndsTheLoading() {
        StubClient.signInAs(StubClient.login("device-me"));
        // First the server answers that the post is gone, then the server cannot be reached.
        for (String expected : new String[]{"post not found", "Something went wrong"}) {
            // Only the second round cuts the network, so the first round gets the server's own
            // answer.
            if (expected.startsWith("Something")) {
                StubClient.cutNetwork();
            }
            // Opens the screen directly with only the postId extra.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("postId", "99");
            Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
            // Taken right after setup, while the loading dialog is the latest one shown.
            Dialog loading = ShadowDialog.getLatestDialog(); // the loading indicator
            // The loading must end in both rounds.
            waitFor("the loading to end", 5000, () -> !loading.isShowing());
            assertEquals(expected, StubClient.latestToast());
        }
    }

    private static boolean isFollowing(int userId) {
        try {
            // The viewer's own id, as stored in SPUtils under userId.
            String me = String.valueOf(SPUtils.getInstance().getInt("userId"));
            // Searches the raw JSON text for "userid":N followed by a comma, so id 1 does not
            // match an entry for 12.
            return callAsSignedInUser("getfollowings", "userid", me).getAsJsonArray("datalist").toString()
                    .contains("\"userid\":" + userId + ",");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
