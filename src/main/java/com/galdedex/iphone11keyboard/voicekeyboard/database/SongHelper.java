package com.galdedex.iphone11keyboard.voicekeyboard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdedex.iphone11keyboard.voicekeyboard.adapter.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the songs table. Each method opens its own database handle and closes it before
 * returning. The category and favourite values are stored as the text "1" or "0".
 */
public class SongHelper {

    Context context;
    DbHelper mDbHelper;
    /**
     * Same order as the table, so index 1 is the name, 3 is the favourite flag and 4 is the show
     * name in every query below.
     */
    String[] projection = {
            "id",
            DbStructure.SongInfo.COLUMN_SONG_NAME,
            DbStructure.SongInfo.COLUMN_SONG_CATEGORY,
            DbStructure.SongInfo.COLUMN_IS_FAV,
            DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME
    };

    public SongHelper(Context context) {
        this.context = context;
        mDbHelper = new DbHelper(this.context);
    }

    /**
     * Each call adds a new row for every entry, and no existing names are checked, so a second
     * call duplicates all of them. Every seed row gets category "1" and favourite "0".
     */
    public void insertSongs() {
        insertData(new Songs("opening", "1", "0", "Opening"));
        insertData(new Songs("xylophone", "1", "0", "Xylophone"));
        insertData(new Songs("applering", "1", "0", "Marimba"));
        insertData(new Songs("perfect", "1", "0", "Perfect Stranger"));
        insertData(new Songs("portland", "1", "0", "iPhone Portland"));
        insertData(new Songs("noflavor", "1", "0", "No Flavor"));
        insertData(new Songs("mrex", "1", "0", "Opening Loved Mixed"));
        insertData(new Songs("opening2", "1", "0", "Openning MixDJ"));
        insertData(new Songs("ormix", "1", "0", "Open Remix"));
        insertData(new Songs("im", "1", "0", "IM The One"));
        insertData(new Songs("il", "1", "0", "Cax Tone"));
        insertData(new Songs("opening1", "1", "0", "Opening Mixup"));
        insertData(new Songs("openingmix", "1", "0", "Openning mixed"));
        insertData(new Songs("atone", "1", "0", "2016 Tone"));
        insertData(new Songs("despacito", "1", "0", "Despacito Tone"));
        insertData(new Songs("gooff", "1", "0", "Go Off Mixxo"));
        insertData(new Songs("xo", "1", "0", "XO Tourlife"));
        insertData(new Songs("humble", "1", "0", "Humble Tone"));
        insertData(new Songs("iletme", "1", "0", "iLet Me Love"));
    }

    /**
     * Opens and closes a writable handle per row. Returns the new row id, or -1 if SQLite rejects
     * the insert.
     */
    public long insertData(Songs songs) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(DbStructure.SongInfo.COLUMN_SONG_NAME, songs.getName());
        values.put(DbStructure.SongInfo.COLUMN_SONG_CATEGORY, songs.getCategory());
        values.put(DbStructure.SongInfo.COLUMN_IS_FAV, songs.getFavourite());
        values.put(DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME, songs.getshowName());


        long newRowId = db.insert(
                DbStructure.SongInfo.TABLE_SONGS,
                null,
                values);
        db.close();
        return newRowId;
    }

    /**
     * Returns raw names in the order SQLite gives them, since no sort order is passed. Returns an
     * empty list when nothing matches the category.
     */
    public ArrayList<String> getNameByCat(String item_category) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_SONG_CATEGORY + "= ?";


        String[] selectionArgs = {item_category};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> itemNames = new ArrayList<>();

        // The handle is closed on both branches, so an empty result still releases it.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                itemNames.add(cursorToName(cursor));

            } while (cursor.moveToNext());
            db.close();
        } else {
            db.close();
        }
        cursor.close();

        return itemNames;
    }

    /**
     * Pass "1" or "0"; the flag is stored as text, so the match is on those exact strings.
     */
    public ArrayList<String> getNameByFavourites(String item_favourites) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_IS_FAV + "= ?";


        String[] selectionArgs = {item_favourites};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> itemNames = new ArrayList<>();


        if (cursor != null && cursor.moveToFirst()) {
            do {
                itemNames.add(cursorToName(cursor));
            } while (cursor.moveToNext());
            db.close();
        } else {
            db.close();
        }
        cursor.close();

        return itemNames;
    }

    /**
     * Same filter as getNameByFavourites, but collects the display names from column 4.
     */
    public ArrayList<String> getShowNameByFavourites(String item_favourites) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_IS_FAV + "= ?";


        String[] selectionArgs = {item_favourites};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> itemShowNames = new ArrayList<>();


        if (cursor != null && cursor.moveToFirst()) {
            do {
                itemShowNames.add(cursorToshowName(cursor));
            } while (cursor.moveToNext());
            db.close();
        } else {
            db.close();
        }
        cursor.close();

        return itemShowNames;
    }


    /**
     * Returns the favourite flag of the first row with this raw name, or null when no row matches.
     */
    public String getFavByName(String item_names) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_SONG_NAME + "= ?";


        String[] selectionArgs = {item_names};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );
        String favourite = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Index 3 is the favourite column in projection.
            favourite = cursor.getString(3);
        }
        cursor.close();
        db.close();
        return favourite;
    }

    /**
     * Looks up by display name and returns the raw name of the first match, or null when there is
     * none.
     */
    public String getNameByShowName(String item_showNames) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + "= ?";


        String[] selectionArgs = {item_showNames};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );
        String name = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Index 1 is the name column in projection.
            name = cursor.getString(1);
        }
        cursor.close();
        db.close();
        return name;
    }

    public ArrayList<String> getShowNameByCat(String item_showCategory) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_SONG_CATEGORY + "= ?";


        String[] selectionArgs = {item_showCategory};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );

        ArrayList<String> itemShowNames = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                itemShowNames.add(cursorToshowName(cursor));
            } while (cursor.moveToNext());
            db.close();
        } else {
            db.close();
        }
        cursor.close();

        return itemShowNames;
    }

    /**
     * Builds one group per song in the category, each holding exactly one child.
     */
    public ArrayList<Item> getItemByCat(String item_showCategory) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_SONG_CATEGORY + "= ?";


        String[] selectionArgs = {item_showCategory};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );

        ArrayList<Item> itemArrayList = new ArrayList<>();
        Item item;

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The parent has type 0 and the child has type 1. Both carry the show name and a
                // file name made from the raw name, e.g. "xylophone" becomes "xylophone.mp3".
                item = new Item(0, cursor.getString(4), cursor.getString(1) + ".mp3");
                item.invisibleChildren = new ArrayList<>();
                item.invisibleChildren.add(new Item(1, cursor.getString(4), cursor.getString(1) + ".mp3"));
                itemArrayList.add(item);
            } while (cursor.moveToNext());
            db.close();
        } else {
            db.close();
        }
        cursor.close();

        return itemArrayList;
    }

    /**
     * Sets the flag to "1" on every row with this show name. If no row matches, the table is left
     * unchanged.
     */
    public void addFavourites(String showName) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DbStructure.SongInfo.COLUMN_IS_FAV, "1");
        String whereClause = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] whereArgs = new String[]{showName};

        db.update(DbStructure.SongInfo.TABLE_SONGS, cv, whereClause, whereArgs);

        db.close();


    }

    /**
     * Same lookup as getFavByName, but keyed on the display name.
     */
    public String getFavByShowName(String item_names) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String selection = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + "= ?";


        String[] selectionArgs = {item_names};


        Cursor cursor = db.query(
                DbStructure.SongInfo.TABLE_SONGS, // The table to query
                projection,               // The array of columns to return (pass null to get all)
                selection,                // The columns for the WHERE clause
                selectionArgs,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null               // The sort order
        );
        String favourite = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            favourite = cursor.getString(3);
        }
        cursor.close();
        db.close();
        return favourite;
    }

    /**
     * Sets the flag back to "0" on every row with this show name.
     */
    public void removeFavourites(String showName) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(DbStructure.SongInfo.COLUMN_IS_FAV, "0");
        String whereClause = DbStructure.SongInfo.COLUMN_SONG_SHOW_NAME + " = ?";
        String[] whereArgs = new String[]{showName};


       db.update(DbStructure.SongInfo.TABLE_SONGS, cv, whereClause, whereArgs);

        db.close();

    }

    /**
     * SELECT * returns the columns in table order, which matches projection, so the positional
     * reads in cursorToSong line up.
     */
    public List<Songs> getAllSongs() {
        List<Songs> songList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + DbStructure.SongInfo.TABLE_SONGS;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                songList.add(cursorToSong(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return songList;
    }

    /**
     * Fills only id, name, category and favourite. The show name in the returned Songs stays null.
     */
    public Songs cursorToSong(Cursor cursor) {
        Songs song = new Songs();
        song.setID(cursor.getString(0));
        song.setName(cursor.getString(1));
        song.setCategory(cursor.getString(2));
        song.setFavourite(cursor.getString(3));
        return song;
    }

    public String cursorToName(Cursor cursor) {
        return cursor.getString(1);
    }

    public String cursorToshowName(Cursor cursor) {
        return cursor.getString(4);
    }

    /**
     * A null where clause deletes every row. Returns the number of rows removed.
     */
    public Integer deleteAllSongs() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Integer deleted = db.delete(DbStructure.SongInfo.TABLE_SONGS, null, null);
        db.close();
        return deleted;
    }


}
