/*
 * Names the columns of the downloaded-games table that DatabaseAdaper uses for inserts, updates
 * and queries; the class cannot be instantiated.
 */
package com.bellefen.mecool.utils.database;

import android.provider.BaseColumns;

public class PetMetaData {

    private PetMetaData() { 
    }

    /*下载游戏表字段*/
    public static abstract class GameTable implements BaseColumns {
        public static final String GAME_ID = "game_id";
        public static final String GAME_VERSION = "game_version";
        public static final String GAME_FILE = "game_file";
    }

}
