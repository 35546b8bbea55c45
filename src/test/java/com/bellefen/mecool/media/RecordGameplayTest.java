/*
 * Records gameplay and hands the recording to the editor. With the profile complete and storage
 * and microphone granted, it starts a game, taps record and accepts the app's prompt. It answers
 * the system consent screen with a grant, lets real time pass, then taps record again and checks
 * the editor's start intent. The helper drains the activity's started-for-result queue until it
 * finds the wanted screen.
 */
package com.bellefen.mecool.media;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.ui.activity.VideoEditActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.media.MediaTestSupport.firstRecommendedGame;
import static com.bellefen.mecool.media.MediaTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A.8 jobs 55-56: record the game screen for at least 5 s, stop, and go on to the editor. */
@RunWith(RobolectricTestRunner.class)
public class RecordGameplayTest {

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void recordingOfAtLeastFiveSecondsOpensTheEditor() throws Exception {
        Activity home = new AppHost().launch(); // device login, as the launcher does
        Application app = RuntimeEnvironment.getApplication();
        // The user has completed the profile (what the edit-profile screen stores) and allows
        // storage and microphone; the device (AppHost) has the system's screen-capture consent screen.
        SPUtils.getInstance().put("isProfileComplete", 1);
        // Grants both permissions to the application before recording starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Used only for the component class name of the system consent screen, to match the app's
        // start for result below.
        Intent consentScreen = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();

        GameBean game = firstRecommendedGame();
        PlayGameActivity.start(home, game, "discover");
        ActivityController<PlayGameActivity> controller = startNext(home, PlayGameActivity.class);
        PlayGameActivity play = controller.get();
        WebView web = play.findViewById(R.id.play_game_webview);
        waitFor("the game", 20000, () -> shadowOf(web).getLastLoadedUrl() != null);

        play.findViewById(R.id.ll_record_start).performClick();
        PopupWindow ask = shadowOf(app).getLatestPopupWindow();
        // Confirms the app's own prompt, which leads to the consent request.
        ask.getContentView().findViewById(R.id.tv_request_yes).performClick();
        Intent consent = nextStartedForResult(play, consentScreen.getComponent().getClassName());
        // Delivers an OK result carrying the grant from AppHost, as if the user accepted the
        // system consent.
        shadowOf(play).receiveResult(consent, Activity.RESULT_OK, AppHost.projectionGrant());

        // Record for more than 5 s, then stop.
        long started = System.currentTimeMillis();
        // Real wall-clock time, not looper time: 5500 ms leaves a 500 ms margin over the 5 s
        // minimum, within the 10 s limit.
        waitFor("5 s of recording", 10000, () -> System.currentTimeMillis() - started > 5500);
        // The same button stops the recording.
        play.findViewById(R.id.ll_record_start).performClick();
        Intent editor = nextStartedForResult(play, VideoEditActivity.class.getName());
        assertTrue(new File(editor.getStringExtra("mPath")).isFile());
        // The reported length must be at least 5000 ms; 0 is the default when the extra is
        // missing.
        assertTrue(editor.getLongExtra("mEndTotalTime", 0) >= 5000);
        assertEquals(game.getGameid(), editor.getIntExtra("mGameId", 0));
    }

    /** Waits for the activity to start the named screen for a result; returns its intent. */
    private static Intent nextStartedForResult(Activity from, String className) {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        // Each poll drains every queued start for result and drops the others; if more than one
        // matches, the last one found is kept.
        waitFor(className, 10000, () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                // An intent without a component, as for an implicit start, is skipped.
                if (next.intent.getComponent() != null && className.equals(next.intent.getComponent().getClassName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
