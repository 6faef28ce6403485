/*
 * Keeps search keywords in the table records of search_history.db, where the autoincrement id
 * records the order of insertion. queryData uses that id to return the newest first. insertData
 * adds a row without checking, and hasData is the exact-match check for a name that is already
 * stored. Each method opens the database, runs one statement and closes the database and cursor
 * again through try-with-resources.
 */
package com.quavodor.gamebox.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: each keyword once, kept in SQLite.
 */
public class DbDao {

    private final SQLiteOpenHelper helper;

    public DbDao(Context context) {
        helper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created; onUpgrade does nothing, so
                // raising the version keeps the old table.
                db.execSQL("create table records(id integer primary key autoincrement, name text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean hasData(String name) {
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.rawQuery("select id from records where name = ?", new String[]{name})) {
            // True as soon as one row has exactly this name.
            return cursor.moveToNext();
        }
    }

    public void insertData(String name) {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // The bound argument keeps the keyword out of the SQL text, so quotes in it can't
            // break the statement.
            db.execSQL("insert into records(name) values(?)", new Object[]{name});
        }
    }

    /**
     * The saved keywords that contain text, newest first.
     */
    public List<String> queryData(String text) {
        List<String> names = new ArrayList<>();
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.rawQuery("select name from records where name like ? order by id desc", new String[]{"%" + text + "%"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
