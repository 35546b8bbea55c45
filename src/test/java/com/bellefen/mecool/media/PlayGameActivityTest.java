/*
 * Plays a game through to a favourite. After the device login it fetches the first recommended
 * game and starts the play screen. It waits for the web view to load the unpacked game from the
 * loopback server and checks the unpacked page on disk. Then it adds the game to favourites from
 * the in-game menu and waits until the server reports it. A second start must load the same local
 * URL and, once the favourite state is read back, offer removal instead of adding.
 */
package com.bellefen.mecool.media;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.ui.activity.PlayGameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.bellefen.mecool.StubClient.callAsSignedInUser;
import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.media.MediaTestSupport.firstRecommendedGame;
import static com.bellefen.mecool.media.MediaTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A.8: play a game (download, unpack, run from the local web server) and favourite it. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void gameIsDownloadedUnpackedServedLocallyAndFavourited() throws Exception {
        Activity home = new AppHost().launch(); // device login, as the launcher does
        GameBean game = firstRecommendedGame();

        PlayGameActivity.start(home, game, "discover");
        ActivityController<PlayGameActivity> play = startNext(home, PlayGameActivity.class);
        WebView web = play.get().findViewById(R.id.play_game_webview);
        // The first start waits longer, as the game is downloaded and unpacked before the view
        // loads anything.
        waitFor("the downloaded game to load", 20000, () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The game runs from the loopback server on port 9999, not from the download URL.
        assertEquals("http://127.0.0.1:9999/tapsquare/tapsquare/index.html", url);
        // The local web server serves the games folder, where the zip was unpacked. (The page is not
        // fetched over HTTP here: the server is static, so in a run of several tests it keeps
        // serving the first test's folder.)
        File page = new File(BellefenApplication.getInstance().getExternalFilesDir("games"), "tapsquare/tapsquare/index.html");
        assertTrue(readFile(page).contains("<html"));

        // In-game menu: add to favourites.
        play.get().findViewById(R.id.ll_game_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Before the click the menu must offer adding, so the game starts out not favourited.
        assertEquals(home.getString(R.string.fav_add), label(menu));
        menu.getContentView().findViewById(R.id.rl_game_all).performClick();
        // Polls the server, not the UI, so the check only passes once the favourite is stored.
        waitFor("the server to keep the favourite", 10000, () -> isFavourite(game.getGameid()));
        // Ends the first play screen before the second start.
        play.pause().stop().destroy();

        // A second start runs the unpacked copy and reads the favourite state from the server.
        PlayGameActivity.start(home, game, "discover");
        ActivityController<PlayGameActivity> again = startNext(home, PlayGameActivity.class);
        WebView web2 = again.get().findViewById(R.id.play_game_webview);
        waitFor("the local game to load", 10000, () -> shadowOf(web2).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(web2).getLastLoadedUrl());
        // Each poll opens the menu, reads its label and closes it again with cancel, so repeated
        // polls do not stack menus; the wait ends once the label offers removal.
        waitFor("the favourite state", 10000, () -> {
            again.get().findViewById(R.id.ll_game_menu).performClick();
            PopupWindow m = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean removable = home.getString(R.string.fav_remove).equals(label(m));
            m.getContentView().findViewById(R.id.tv_game_cancel).performClick();
            return removable;
        });
    }

    private static String readFile(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String label(PopupWindow menu) {
        return ((TextView) menu.getContentView().findViewById(R.id.tv_add_remove_game)).getText().toString();
    }

    private static boolean isFavourite(int gameId) {
        try {
            // The server's isfavorite field reads 1 for a favourite; any failure is rethrown
            // unchecked and ends the wait with an error instead of counting as false.
            return callAsSignedInUser("isfavoritegame", "gameid", String.valueOf(gameId)).get("isfavorite").getAsInt() == 1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
