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
                db.execSQL("create table records(id integer primary key autoincrement, name text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean hasData(String name) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id from records where name = ?", new String[]{name});
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    public void insertData(String name) {
        helper.getWritableDatabase().execSQL("insert into records(name) values(?)", new Object[]{name});
    }

    /**
     * The saved keywords that contain text, newest first.
     */
    public List<String> queryData(String text) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select name from records where name like ? order by id desc", new String[]{"%" + text + "%"});
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
