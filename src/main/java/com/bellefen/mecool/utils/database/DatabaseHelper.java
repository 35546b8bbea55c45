/*
 * Opens the "MeCool" SQLite database at schema version 2 and defines its four tables. Three are
 * game-list tables with identical columns and an autoincrement id; the fourth is the download
 * table used by DatabaseAdaper. SQLiteOpenHelper calls onCreate when the database file is new and
 * onUpgrade when the stored version is lower.
 */
package com.bellefen.mecool.utils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	// 版本号 记得 根据版本号 更新数据库
	private static final int DB_VERSION_CODE = 2;
	/**
	 * The recent, favorite and recommended tables share this column set, which GamesDbUtils reads
	 * and writes by name for any of them.
	 */
	public static final String SQL_CREATE_RECENT_TB = "create table tb_recent_games(" +
			"id integer primary key autoincrement," +
			"gameid integer," +
			"name text," +
			"downloadurl text," +
			"size double," +
			"logo text," +
			"version text," +
			"videonumber integer" +
			");";
	public static final String SQL_CREATE_FAVORITE_TB = "create table tb_favorite_games(" +
			"id integer primary key autoincrement," +
			"gameid integer," +
			"name text," +
			"downloadurl text," +
			"size double," +
			"logo text," +
			"version text," +
			"videonumber integer" +
			");";
	public static final String SQL_CREATE_RECOMMENDED_TB = "create table tb_recommended_games(" +
			"id integer primary key autoincrement," +
			"gameid integer," +
			"name text," +
			"downloadurl text," +
			"size double," +
			"logo text," +
			"version text," +
			"videonumber integer" +
			");";
	//下载游戏表
	public static final String SQL_CREATE_DOWNLOAD_TB = "create table tb_download_games(" +
			"game_id integer," +
			"            game_version text," +
			"game_file text" +
			");";

	public static final String RECENT_GAME_TABLE = "tb_recent_games"; 
	public static final String FAVORITE_GAME_TABLE = "tb_favorite_games";
	public static final String RECOMMENDED_GAME_TABLE = "tb_recommended_games";
	public static final String DOWNLOAD_GAME_TABLE = "tb_download_games";

	private static final String DB_NAME = "MeCool";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION_CODE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_RECENT_TB);
		db.execSQL(SQL_CREATE_FAVORITE_TB);
		db.execSQL(SQL_CREATE_RECOMMENDED_TB);
		db.execSQL(SQL_CREATE_DOWNLOAD_TB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops all four tables and recreates them empty, so every cached list and every
		// download record is lost. The drops must come before onCreate, whose plain create
		// statements would fail on tables that already exist.
		db.execSQL("DROP TABLE IF EXISTS "+RECENT_GAME_TABLE);
		db.execSQL("DROP TABLE IF EXISTS "+FAVORITE_GAME_TABLE);
		db.execSQL("DROP TABLE IF EXISTS "+RECOMMENDED_GAME_TABLE);
		db.execSQL("DROP TABLE IF EXISTS "+DOWNLOAD_GAME_TABLE);
		onCreate(db);
	}

}
