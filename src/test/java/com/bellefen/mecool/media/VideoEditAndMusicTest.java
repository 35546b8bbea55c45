/*
 * Covers the editor and music screens. The main test writes a placeholder clip and opens the
 * editor as after a recording, letting the first Next add music. It then opens the music list,
 * picks the track not in use, checks that its highlight survives a rebind and cuts it. It feeds
 * the result back and checks that the second Next starts the upload screen with the merged clip.
 * Three more tests cover a presenter whose view leaves during a download, a partly downloaded
 * track and a cut changed while the preview is paused.
 */
package com.bellefen.mecool.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.contract.DownloadMusicContract;
import com.bellefen.mecool.presenter.DownloadMusicPresenter;
import com.bellefen.mecool.ui.activity.MusicActivity;
import com.bellefen.mecool.ui.activity.VideoEditActivity;
import com.bellefen.mecool.ui.activity.VideoUploadActivity;
import com.google.gson.Gson;
import com.liulishuo.okdownload.StatusUtil;
import com.bellefen.mecool.widget.RangeSliderCutMusic;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.time.Duration;

import stubserver.StubServer;

import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.media.MediaTestSupport.shown;
import static com.bellefen.mecool.media.MediaTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A.9 and A.10: a recorded clip gets music on the first Next, the music is changed by picking
 * another track from the list and cutting it, and the second Next goes on to publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditAndMusicTest {

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void musicIsAddedThenPickedFromTheListAndTheClipGoesToUpload() throws Exception {
        Activity home = new AppHost().launch(); // device login, as the launcher does
        File clip = new File(BellefenApplication.getInstance().getExternalFilesDir("videos"), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        // As PlayGameActivity opens the editor after a recording.
        Intent edit = new Intent(home, VideoEditActivity.class)
                .putExtra("mPath", clip.getPath()).putExtra("mGameId", 1).putExtra("mEndTotalTime", 8000L);
        // The extras match the keys the recording test reads from the editor intent: the clip
        // path, game 1 and an 8000 ms length.
        ActivityController<VideoEditActivity> editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup();
        VideoEditActivity e = editor.get();
        waitFor("cover and thumbnails", 10000, () -> shown(e, R.id.edit_pannel));

        // First Next: any music is fetched, downloaded and mixed in.
        e.findViewById(R.id.tv_next).performClick();
        // Waits for the sound-track bar; mixing writes merged.mp4 next to the clip, which the next
        // lines check.
        waitFor("the mixed clip", 20000, () -> shown(e, R.id.ll_sound_track_container));
        // Kept to tell the later pick apart from this track.
        String firstTrack = text(e, R.id.tv_trackname_and_artist);
        assertTrue(new File(clip.getParent(), "merged.mp4").isFile());

        // Change the music: pick the other track from the list, then Done.
        e.findViewById(R.id.tv_click_change_music).performClick();
        Intent pick = shadowOf(e).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<MusicActivity> music = Robolectric.buildActivity(MusicActivity.class, pick).setup();
        MusicActivity m = music.get();
        RecyclerView list = m.findViewById(R.id.rv_common);
        // The list must show exactly two rows before one is chosen.
        waitFor("the music list", 10000, () -> list.getChildCount() == 2);
        View other = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString();
            // The editor label starts with the track name, so a row whose name is not a prefix of
            // it is the other track; if several qualify, the last one wins.
            if (!firstTrack.startsWith(name)) other = row;
        }
        other.performClick();
        // The picked row keeps its highlight when it is bound again, as after scrolling back to it.
        int row = list.getChildAdapterPosition(other);
        list.getAdapter().notifyDataSetChanged();
        // Waits for the layout pass that rebinds the rows.
        waitFor("the rows bound again", () -> !list.isLayoutRequested());
        // The rebound row must still carry the highlight colour c_2e2e2e.
        assertEquals(m.getResources().getColor(R.color.c_2e2e2e),
                ((ColorDrawable) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.fl_root).getBackground()).getColor());
        String picked = text(m, R.id.tv_music_name);
        // Done cuts the picked track and finishes the screen with the result.
        m.findViewById(R.id.fl_right_btn).performClick();
        waitFor("the cut music", 20000, m::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        Intent result = shadowOf(m).getResultIntent();
        // The result carries the cut file's path under soundTrackPath.
        assertTrue(new File(result.getStringExtra("soundTrackPath")).isFile());
        music.pause().stop().destroy();

        // Returns the result for the same pick intent, so the editor matches it to its request.
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, result);
        // Waits for the bar and the new track name, since mixing runs again.
        waitFor("the clip mixed with the picked track", 20000, () -> shown(e, R.id.ll_sound_track_container)
                && text(e, R.id.tv_trackname_and_artist).startsWith(picked));
        assertNotEquals(firstTrack, text(e, R.id.tv_trackname_and_artist));

        // Second Next: on to publishing with the mixed clip and the picked track.
        e.findViewById(R.id.tv_next).performClick();
        Intent upload = shadowOf(e).getNextStartedActivity();
        assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
        // Publishing gets the merged clip, not the raw recording, and the game id from the
        // editor's intent.
        assertEquals(new File(clip.getParent(), "merged.mp4").getPath(), upload.getStringExtra("mPath"));
        assertEquals(1, upload.getIntExtra("mGameId", 0));
        assertNotEquals(0, upload.getIntExtra("mMusicId", 0));
    }

    /** The first track of the server's music list. */
    private static MusicBean firstTrack() {
        // Asks for one entry from position 0 and maps it with Gson into a MusicBean.
        return new Gson().fromJson(StubClient.call("getmusiclist", "number", "0", "asklength", "1")
                .getAsJsonArray("datalist").get(0), MusicBean.class);
    }

    private static String fileName(MusicBean track) {
        return track.getUrl().substring(track.getUrl().lastIndexOf('/') + 1);
    }

    @Test
    public void leavingDuringAMusicDownloadReachesNoScreen() throws Exception {
        new AppHost(); // the manifest's content providers, the downloader's among them
        MusicBean track = firstTrack();
        List<String> calls = new ArrayList<>();
        // A proxy stands in for the view, records the name of each method called on it and answers
        // null.
        DownloadMusicPresenter presenter = new DownloadMusicPresenter((DownloadMusicContract.View) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DownloadMusicContract.View.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                }));
        presenter.downloadMusic(track);
        // The download runs to its end while the main thread waits, so its callbacks are queued.
        String dir = BellefenApplication.getInstance().getExternalFilesDir("music").getPath();
        // Polls the downloader's status for this URL, folder and file name every 20 ms, up to 500
        // times (about 10 s), while it is pending or running.
        for (int i = 0; i < 500 && EnumSet.of(StatusUtil.Status.PENDING, StatusUtil.Status.RUNNING)
                .contains(StatusUtil.getStatus(track.getUrl(), dir, fileName(track))); i++) {
            Thread.sleep(20);
        }
        // A further 300 ms for the last callbacks to be queued.
        Thread.sleep(300);
        // Unsubscribes before the main looper runs, so the queued callbacks arrive after the view
        // has left.
        presenter.unSubscribe();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The one recorded call must be showDownloadProgress; the finished download's queued
        // callbacks must add nothing.
        assertEquals(Collections.singletonList("showDownloadProgress"), calls);
    }

    @Test
    public void aPartlyDownloadedTrackIsPlayedFromTheServer() throws Exception {
        new AppHost();
        MusicBean track = firstTrack();
        // What an interrupted download leaves behind.
        try (FileOutputStream out = new FileOutputStream(new File(
                BellefenApplication.getInstance().getExternalFilesDir("music"), fileName(track)))) {
            // Written in the music folder under the same name fileName gives.
            out.write(new byte[100]);
        }
        Intent open = new Intent(BellefenApplication.getInstance(), MusicActivity.class)
                .putExtra("defaultMusicBean", track).putExtra("videoDuration", 8000L);
        MusicActivity m = Robolectric.buildActivity(MusicActivity.class, open).setup().get();
        // Reads the player's private mUrl by reflection: it must be the server URL, not the local
        // partial file.
        assertEquals(track.getUrl(), ReflectionHelpers.getField(ReflectionHelpers.getField(m, "mVideoView"), "mUrl"));
    }

    @Test
    public void aCutPickedWhileThePreviewIsPausedLoopsFromWhenPlayResumes() {
        MusicBean track = new MusicBean();
        track.setMusicid(1);
        track.setLength(20000);
        track.setUrl(StubServer.host() + "/files/tone440.wav");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("defaultMusicBean", track).putExtra("videoDuration", 20000L);
        MusicActivity m = Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
        VideoView<?> preview = ReflectionHelpers.getField(m, "mVideoView");
        RangeSliderCutMusic slider = m.findViewById(R.id.rsn_cut_music);
        // The slider must be laid out before a touch point can be computed from its width.
        waitFor("playing", () -> preview.isPlaying() && slider.getWidth() > 0);

        StubClient.click(m.findViewById(R.id.iv_play)); // pause
        // A tap on the slider moves the nearer end of the cut there.
        long t = SystemClock.uptimeMillis();
        // A quarter of the width, halfway down.
        float x = slider.getWidth() / 4f, y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The cut after the tap, in the slider's units.
        int start = slider.getSelectedMin(), span = slider.getSelectedMax() - start;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Half the cut passes on the looper clock while paused.
        main.idleFor(Duration.ofMillis(span / 2));
        StubClient.click(m.findViewById(R.id.iv_play)); // play the cut from its start
        // Then half the cut plus 500 ms of playing: with start 5000 and span 10000, the position
        // must reach at least 10500, which holds only if the paused 5000 ms did not count.
        main.idleFor(Duration.ofMillis(span / 2 + 500));
        // Half the cut has played since play was pressed; nothing has jumped back yet.
        assertTrue(preview.getCurrentPosition() + " of " + start + "-" + (start + span),
                preview.getCurrentPosition() >= start + span / 2 + 500);
    }
}
