/*
 * Tests FeedbackActivity against the stub server, with a device signed in before each test. One
 * test walks through the checks before sending: empty text gives a toast, a bad email gives a
 * dialog, and leaving with text asks about discarding. Another test cuts the network and expects
 * an error toast with the screen still open. The image tests pick pictures through the add tile
 * with results from AppHost.pictureResult and check that each image uploads at once to a URL under
 * the stub server's image prefix. They also check that three images remove the add tile and that
 * deleting a tile, even during its upload, removes it.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.bean.FeedbackImageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.bellefen.mecool.StubClient.click;
import static com.bellefen.mecool.StubClient.latestToast;
import static com.bellefen.mecool.StubClient.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 118-121: feedback with text, a contact email and up to three uploaded images. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final TestRule stubServer = StubClient.server();

    @Before
    public void setUp() {
        // Logs a device in and signs it in, so that each send runs as that user.
        int me = StubClient.login("device-me");
        StubClient.signInAs(me);
    }

    @After
    public void tearDown() {
        // Runs the main looper's pending tasks after each test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void sendNeedsTextAndAValidEmail() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Send with nothing typed must only show this toast.
        click(activity.findViewById(R.id.fl_right_btn));
        assertEquals("Please enter some text", latestToast());

        type(activity, R.id.edit_content, "The games load slowly");
        type(activity, R.id.edit_email, "me-at-example");
        // This address is rejected with a dialog rather than a toast.
        click(activity.findViewById(R.id.fl_right_btn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter a valid email address", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // Leaving with unsent text asks first.
        activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your feedback has not been sent. Discard it?", shadowOf(quit).getMessage().toString());
        // The screen must still be open after the discard dialog's positive button.
        click(quit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(!activity.isFinishing());

        type(activity, R.id.edit_email, "me@example.com");
        click(activity.findViewById(R.id.fl_right_btn));
        // With a valid address the send goes out, and waitFor polls until the thanks toast
        // appears.
        waitFor("sent", () -> "Thanks for your feedback".equals(latestToast()));
    }

    @Test
    public void feedbackThatCannotBeSentIsReported() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(activity, R.id.edit_content, "The games load slowly");
        type(activity, R.id.edit_email, "me@example.com");
        // The network is cut after setup, so only the send request fails.
        StubClient.cutNetwork();
        click(activity.findViewById(R.id.fl_right_btn));
        waitFor("the failure", () -> "Something went wrong".equals(latestToast()));
        assertTrue(!activity.isFinishing());
    }

    private static void pick(FeedbackActivity activity, String name) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        // The add tile is taken from the last child of the grid.
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.rfl_add_image);
        // The picker ignores a second open within 800 ms (wall clock), as a person taps no faster.
        Thread.sleep(850);
        click(add);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The tap must start the picker for a result with request code 38.
        assertEquals(38, picker.requestCode);
        // Returns RESULT_OK with the intent AppHost.pictureResult builds for the named file, as
        // the picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, AppHost.pictureResult(activity, name));
    }

    private static List<FeedbackImageBean> images(RecyclerView grid) {
        List<FeedbackImageBean> images = new ArrayList<>();
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            // Only FeedbackImageBean entries of the adapter's data are kept.
            if (o instanceof FeedbackImageBean) images.add((FeedbackImageBean) o);
        }
        return images;
    }

    @Test
    public void imagesAreUploadedAtOnceAndCanBeRemoved() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        // With no image picked, the grid holds only the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());

        pick(activity, "one.jpg");
        // One image plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        waitFor("upload", () -> images(grid).get(0).isUploadSuccessful());
        // The first tile's progress row must be hidden once its upload is done.
        waitFor("progress hidden", () -> grid.getChildAt(0).findViewById(R.id.ll_progress_root).getVisibility() == View.GONE);
        String url = images(grid).get(0).getImgUrl();
        assertTrue(url, url.startsWith(StubServer.imgPrefix()));
        try (InputStream in = new URL(url).openStream()) {
            // The byte count served at the URL must equal the length of that file in the cache
            // dir.
            assertEquals(new File(activity.getCacheDir(), "one.jpg").length(), in.readAllBytes().length);
        }

        pick(activity, "two.jpg");
        pick(activity, "three.jpg");
        // Three images fill the grid, so the add tile is gone.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, images(grid).size());
        waitFor("uploads", () -> images(grid).stream().allMatch(FeedbackImageBean::isUploadSuccessful));

        click(grid.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(2, images(grid).size());
        // After deleting one of three images, two images and the add tile make 3 items again.
        assertEquals(3, grid.getAdapter().getItemCount());

        type(activity, R.id.edit_content, "Screens attached");
        type(activity, R.id.edit_email, "me@example.com");
        click(activity.findViewById(R.id.fl_right_btn));
        waitFor("sent", () -> "Thanks for your feedback".equals(latestToast()));
    }

    @Test
    public void anImageDeletedWhileItUploadsIsDroppedQuietly() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_image);
        pick(activity, "one.jpg");
        FeedbackImageBean image = images(grid).get(0);
        // The new tile is laid out and deleted at once, before the upload's replies are handled.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // The upload still completes for the bean, but no tile is shown for it.
        waitFor("upload", image::isUploadSuccessful);
        assertTrue(images(grid).isEmpty());
        // Only the add tile remains.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
