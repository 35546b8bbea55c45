/*
 * Drives the clip upload screen end to end under Robolectric against the stub server. After a
 * device login, it writes a 300 KB file into the app's external "videos" directory and opens
 * VideoUploadActivity on it with a game id and a music id. It waits for the cover frame, types a
 * title and taps upload. It then reads the recommended feed as the signed-in user and checks that
 * the single post has the title, the game id, the full uploaded video and an uploaded cover
 * picture.
 */
package com.bellefen.mecool.media;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.ui.activity.VideoUploadActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static com.bellefen.mecool.StubClient.callAsSignedInUser;
import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.media.MediaTestSupport.httpGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A.11: publish a clip; UploadManager puts cover and video on OSS and the post appears in the feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadActivityTest {

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void publishedClipBecomesAPostInTheFeed() throws Exception {
        Activity home = new AppHost().launch(); // device login, as the launcher does
        File clip = new File(BellefenApplication.getInstance().getExternalFilesDir("videos"), "merged.mp4");
        // 300 * 1024 = 307200 bytes; later only this length is compared with what the post's video
        // URL serves, not the content.
        byte[] video = new byte[300 * 1024];
        video[0] = 42;
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(video);
        }
        // As VideoEditActivity opens it after the music is mixed in.
        Intent intent = new Intent(home, VideoUploadActivity.class)
                .putExtra("mPath", clip.getPath()).putExtra("mGameId", 2).putExtra("mMusicId", 1);
        ActivityController<VideoUploadActivity> controller = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup();
        VideoUploadActivity upload = controller.get();
        ImageView cover = upload.findViewById(R.id.iv_video_cover);
        // Polls for up to 10 s until the cover ImageView holds a drawable; upload is tapped only
        // after that.
        waitFor("the cover frame", 10000, () -> cover.getDrawable() != null);

        ((EditText) upload.findViewById(R.id.et_upload_title)).setText("My best run");
        upload.findViewById(R.id.tv_video_upload).performClick();
        // The end of the upload is seen as the activity finishing, with 30 s allowed for it.
        waitFor("the upload to finish", 30000, upload::isFinishing);
        // The activity must have set result code 12 before finishing; a finish with no result
        // would leave RESULT_CANCELED, which is 0.
        assertEquals(12, shadowOf(upload).getResultCode());

        // Feed request sent as the signed-in user with operatetype 0, number 0 and asklength 10;
        // exactly one post must come back, the one just published.
        JsonArray feed = callAsSignedInUser("getrecommendpostlist", "operatetype", "0", "number", "0", "asklength", "10")
                .getAsJsonArray("datalist");
        assertEquals(1, feed.size());
        JsonObject post = feed.get(0).getAsJsonObject();
        assertEquals("My best run", post.get("description").getAsString());
        assertEquals(2, post.get("gameid").getAsInt());
        // The video the post plays is the uploaded file, and its cover is an uploaded picture.
        assertEquals(video.length, httpGet(post.get("videourl").getAsString()).length());
        assertTrue(post.get("coverimage").getAsString().contains("picture_1_"));
    }
}
