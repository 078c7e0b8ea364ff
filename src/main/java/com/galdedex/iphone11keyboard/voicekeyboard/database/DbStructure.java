/*
 * Names the songs table and its columns and builds the SQL text that DbHelper runs to create or
 * drop that table.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.database;

import android.provider.BaseColumns;

public class DbStructure {
      public static abstract class  SongInfo implements BaseColumns {
        public static final String TABLE_SONGS = "songs";
        public static final String COLUMN_SONG_NAME = "name";
        public static final String COLUMN_SONG_CATEGORY = "category";
        public static final String COLUMN_IS_FAV = "favourite";
        public static final String COLUMN_SONG_SHOW_NAME = "showName";
    }
    /**
     * Columns are created in the order id, name, category, favourite, showName, giving cursor
     * indices 0 to 4 that SongHelper reads by position. Every column but id is TEXT, so flags such
     * as favourite are stored as strings.
     */
    public static final String SQL_CREATE_SONG_INFO =
            "CREATE TABLE " + SongInfo.TABLE_SONGS + "(" +
                    "id" + " INTEGER PRIMARY KEY," +
                    SongInfo.COLUMN_SONG_NAME + " TEXT," +
                    SongInfo.COLUMN_SONG_CATEGORY + " TEXT," +
                    SongInfo.COLUMN_IS_FAV + " TEXT," +
                    SongInfo.COLUMN_SONG_SHOW_NAME + " TEXT)";

    /**
     * IF EXISTS lets this run even when the table was never created.
     */
    public static final String SQL_DELETE_SONG_INFO =
            "DROP TABLE IF EXISTS " + SongInfo.TABLE_SONGS;

}
