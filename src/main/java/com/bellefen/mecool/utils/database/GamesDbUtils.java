/*
 * Caches the discover page's recent, favorite and recommended game lists in three SQLite tables
 * and rebuilds the page from them. Saving a page clears each table and inserts its games one by
 * one; loading reads all three tables into a new DiscoverPageBean. Every method except findAllGame
 * opens its own DatabaseHelper on the application context and closes it before returning.
 * findAllGame uses the caller's open database and leaves it open.
 */
package com.bellefen.mecool.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.bean.DiscoverPageBean;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.ArrayList;
import java.util.List;

public class GamesDbUtils {

    public static void addGamesToDB(GameBean gameBean , String gameTableName){
        
        // Each call opens and closes its own connection, so saving n games to a table opens n+1
        // connections, counting the clear.
        DatabaseHelper helper =
                new DatabaseHelper(
                        BellefenApplication.getInstance().getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("gameid", gameBean.getGameid());
        values.put("name", gameBean.getName());
        values.put("downloadurl", gameBean.getDownloadurl());
        values.put("size", gameBean.getSize());
        values.put("logo", gameBean.getLogo());
        values.put("version", gameBean.getVersion());
        values.put("videonumber", gameBean.getVideonumber());
        // gameTableName must name one of the three list tables, whose column names match these
        // keys.
        db.insert(gameTableName,null,values);
        db.close();
        helper.close();
    }

    public static void addDiscoverPageToDB(DiscoverPageBean discoverPageBean){
        
        // Each table is cleared and refilled in its own step, and no transaction groups the three.
        addRecentGamesToDB(discoverPageBean.getRecent());
        addFavoriteGamesToDB(discoverPageBean.getFavorites());
        addRecommendedGamesToDB(discoverPageBean.getRecommended());

    }

    public static void addRecentGamesToDB(List<GameBean> gameBeanList){
        // Clearing first means that afterwards the table holds exactly this list, inserted in list
        // order. An empty list leaves the table empty.
        clearTable(DatabaseHelper.RECENT_GAME_TABLE);
        for (GameBean gameBean:
             gameBeanList) {
            addGamesToDB(gameBean,DatabaseHelper.RECENT_GAME_TABLE);
        }
    }
    public static void addFavoriteGamesToDB(List<GameBean> gameBeanList){
        clearTable(DatabaseHelper.FAVORITE_GAME_TABLE);
        for (GameBean gameBean:
                gameBeanList) {
            addGamesToDB(gameBean,DatabaseHelper.FAVORITE_GAME_TABLE);
        }
    }
    public static void addRecommendedGamesToDB(List<GameBean> gameBeanList){
        clearTable(DatabaseHelper.RECOMMENDED_GAME_TABLE);
        for (GameBean gameBean:
                gameBeanList) {
            addGamesToDB(gameBean,DatabaseHelper.RECOMMENDED_GAME_TABLE);
        }
    }
    public static void clearTable(String tableName){
        
        DatabaseHelper helper =
                new DatabaseHelper(BellefenApplication.getInstance().
                        getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(" delete from "+tableName);
        // reset the autoincrement counter of the table
        db.execSQL("update sqlite_sequence SET seq = 0 where name =?", new Object[]{tableName});
        db.close();
        helper.close();
    }

    public static boolean isExit(){
        DatabaseHelper helper =
                new DatabaseHelper(BellefenApplication.getInstance().
                        getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        // 查询sqLiteDatabase
        Cursor cursor = db.rawQuery("select * from "
                +DatabaseHelper.RECOMMENDED_GAME_TABLE , null);
        // Only the recommended table is counted, so true means that table has at least one row,
        // whatever the other two hold.
        int number = cursor.getCount();
        cursor.close();
        db.close();
        helper.close();
        return number > 0;
    }


    public static DiscoverPageBean findDiscoverPageBeanFromDB() {

        DiscoverPageBean discoverPageBean = new DiscoverPageBean();
        List<GameBean> recentgamesList = new ArrayList<>();
        List<GameBean> favoritegamesList = new ArrayList<>();
        List<GameBean> recommendedgamesList = new ArrayList<>();
        DatabaseHelper helper =
                new DatabaseHelper(BellefenApplication.getInstance().
                        getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        // When the database is not open, null is returned instead of an empty page.
        if (db.isOpen()) {
            recentgamesList = findAllGame(db,DatabaseHelper.RECENT_GAME_TABLE);
            favoritegamesList = findAllGame(db,DatabaseHelper.FAVORITE_GAME_TABLE);
            recommendedgamesList = findAllGame(db,DatabaseHelper.RECOMMENDED_GAME_TABLE);
            discoverPageBean.setRecent(recentgamesList);
            discoverPageBean.setFavorites(favoritegamesList);
            discoverPageBean.setRecommended(recommendedgamesList);
            db.close();
            helper.close();
            return discoverPageBean;
        }else {
            return null;
        }
    }

    public static List<GameBean> findAllGame(SQLiteDatabase db , String tableName){
        // Rows come back in query order, and an empty table gives an empty list. The cursor is
        // closed here, but the database is left to the caller.
        List<GameBean> list = new ArrayList<>();
        // 查询sqLiteDatabase
        Cursor cursor = db.query(tableName,
                null,
                null,
                null,
                null,
                null,
                null);
        // 遍历查询游标
        while (cursor.moveToNext()) {

            GameBean gameBean = new GameBean();
            gameBean.setGameid(cursor
                    .getInt(cursor.getColumnIndex("gameid")));
            gameBean.setName(cursor.getString(cursor
                    .getColumnIndex("name")));
            gameBean.setDownloadurl(
                    cursor.getString(cursor.getColumnIndex("downloadurl")));
            gameBean.setSize(
                    cursor.getDouble(cursor.getColumnIndex("size")));
            gameBean.setLogo(
                    cursor
                            .getString(cursor
                                    .getColumnIndex("logo")));
            gameBean.setVersion(
                    cursor
                            .getString(cursor
                                    .getColumnIndex("version")));
            // videonumber sits in an integer column and is read back with getInt, then turned into
            // a string.
            gameBean.setVideonumber(
                    String.valueOf(cursor
                            .getInt(cursor
                                    .getColumnIndex("videonumber"))));
            list.add(gameBean);
        }
        cursor.close();
        return list;
    }
}
