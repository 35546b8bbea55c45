/*
 * Reads and writes the tb_download_games table, which holds a game id, version and file per row,
 * through a DatabaseHelper owned by each instance. Every method is synchronized on the instance:
 * it opens the database, runs one statement or query and closes it before returning, so no
 * connection is held between calls. Column names come from PetMetaData.GameTable and must match
 * the table that DatabaseHelper creates.
 */
package com.bellefen.mecool.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellefen.mecool.bean.GameSqlBeen;

import java.util.ArrayList;

/**
 * A database adapter for the downloaded games table
 **/
public class DatabaseAdaper {
	private DatabaseHelper databaseHelper = null;

	public DatabaseAdaper(Context context){
		this.databaseHelper = new DatabaseHelper(context);
	}
	
	public synchronized void add(GameSqlBeen gameSqlBeen){
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(PetMetaData.GameTable.GAME_ID , gameSqlBeen.getGameId());
		values.put(PetMetaData.GameTable.GAME_VERSION , gameSqlBeen.getGameVerson());
		values.put(PetMetaData.GameTable.GAME_FILE , gameSqlBeen.getGameFile());
		// The table has no key or unique constraint, so adding a game_id that is already present
		// adds another row.
		database.insert("tb_download_games", null, values);
		database.close();
	}

	public synchronized  void delete(int id){
		SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
		// Removes every row with this game_id; if none match, nothing is deleted.
		database.delete("tb_download_games", "game_id=?", new String[]{String.valueOf(id)});
		database.close();
	}

	public synchronized  void update(GameSqlBeen gameSqlBeen){
		SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(PetMetaData.GameTable.GAME_VERSION , gameSqlBeen.getGameVerson());
		values.put(PetMetaData.GameTable.GAME_FILE , gameSqlBeen.getGameFile());
		// Only version and file change, on every row with the bean's game_id. An absent id updates
		// nothing and inserts nothing.
		database.update("tb_download_games", values, "game_id=?",
				new String[] { String.valueOf(gameSqlBeen.getGameId()) });
		database.close();
	}
	
	public synchronized GameSqlBeen findById(int id){

		SQLiteDatabase database =
				this.databaseHelper.getReadableDatabase();
		// This is a distinct query. Only the first row is read, and null is returned when no row
		// matches.
		Cursor result =
				database.query(true, "tb_download_games",
						new String[] { PetMetaData.GameTable.GAME_ID,
								PetMetaData.GameTable.GAME_VERSION, PetMetaData.GameTable.GAME_FILE },
						"game_id=?",
						new String[] { String.valueOf(id) }, null, null, null, null);
		GameSqlBeen gameSqlBeen = null;
		if (result.moveToNext()) {
			gameSqlBeen = new GameSqlBeen();
			gameSqlBeen
					.setGameId(result.getInt(result.getColumnIndexOrThrow(PetMetaData.GameTable.GAME_ID)));

			gameSqlBeen.setGameVerson(result.getString(result
					.getColumnIndexOrThrow(PetMetaData.GameTable.GAME_VERSION)));

			gameSqlBeen.setGameFile(result.getString(result
					.getColumnIndexOrThrow(PetMetaData.GameTable.GAME_FILE)));

		}
		result.close();
		database.close();
		return gameSqlBeen;
	}
	
	public synchronized ArrayList<GameSqlBeen> findAll(){
		SQLiteDatabase database =
				this.databaseHelper.getReadableDatabase();
		// distinct=true collapses identical rows, and an empty table gives an empty list.
		Cursor result = database.query(true, "tb_download_games",
				new String[] { PetMetaData.GameTable.GAME_ID,
						PetMetaData.GameTable.GAME_VERSION, PetMetaData.GameTable.GAME_FILE },
				null, null, null, null, null, null);
		ArrayList<GameSqlBeen> gameSqlBeens = new ArrayList<GameSqlBeen>();
		while (result.moveToNext()) {

			GameSqlBeen gameSqlBeen = new GameSqlBeen();
			gameSqlBeen
					.setGameId(result.getInt(result.getColumnIndexOrThrow(PetMetaData.GameTable.GAME_ID)));

			gameSqlBeen.setGameVerson(result.getString(result
					.getColumnIndexOrThrow(PetMetaData.GameTable.GAME_VERSION)));

			gameSqlBeen.setGameFile(result.getString(result
					.getColumnIndexOrThrow(PetMetaData.GameTable.GAME_FILE)));
			gameSqlBeens.add(gameSqlBeen);

		}
		result.close();
		database.close();
		return gameSqlBeens;
	}

}
