/*
 * Runs one downloaded-game row through DatabaseAdaper on a Robolectric application context: it is
 * added, its version is changed through update, it is read back and counted by game id, and then
 * it is deleted so the lookup returns null.
 */
package com.bellefen.mecool.utils.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bellefen.mecool.bean.GameSqlBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseAdaperTest {

    @Test
    public void downloadedGameIsStoredUpdatedAndDeleted() {
        DatabaseAdaper db = new DatabaseAdaper(RuntimeEnvironment.getApplication());
        GameSqlBeen game = new GameSqlBeen();
        game.setGameId(7);
        game.setGameVerson("1.0");
        game.setGameFile("/games/7");
        db.add(game);

        game.setGameVerson("1.1");
        db.update(game);
        GameSqlBeen found = db.findById(7);
        assertEquals("1.1", found.getGameVerson());
        assertEquals("/games/7", found.getGameFile());
        // A single row after add and update shows that update changed the stored row rather than
        // inserting a second one.
        assertEquals(1, db.findAll().size());

        db.delete(7);
        assertNull(db.findById(7));
    }
}
