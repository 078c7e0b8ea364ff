/*
 * Opens the on-device SQLite database that holds the songs table, creating the table from
 * DbStructure on first use and rebuilding it whenever the stored schema version differs from 1.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dbSongs.db";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbStructure.SQL_CREATE_SONG_INFO);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row, so the table comes back empty.
        db.execSQL(DbStructure.SQL_DELETE_SONG_INFO);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade takes the same drop-and-recreate path.
        onUpgrade(db, oldVersion, newVersion);
    }

}
