/*
 * Creates three tables that pair a TEXT key column (content_id, list_name or post_id) with a TEXT
 * data column, and rebuilds them empty on an upgrade.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ContentPageProvider: offline_content, offline_discuss_list and
 * offline_question_list.
 */
public class ContentPageDbHelper extends SQLiteOpenHelper {
    /**
     * The file name is fixed, so every instance opens the same database in the app's storage.
     */
    private static final String DATABASE_NAME = "saved_content_page.db";
    /**
     * While this stays 1, onUpgrade never runs. Raising it drops all three tables along with their
     * rows.
     */
    private static final int DATABASE_VERSION = 1;

    public ContentPageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both columns of each table are NOT NULL, so a row missing either one cannot be stored.
        db.execSQL("CREATE TABLE offline_content (_id INTEGER PRIMARY KEY AUTOINCREMENT, content_id TEXT NOT NULL, content_page_data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE offline_discuss_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, list_name TEXT NOT NULL, list_data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE offline_question_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, post_id TEXT NOT NULL, post_data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS offline_content");
        db.execSQL("DROP TABLE IF EXISTS offline_discuss_list");
        db.execSQL("DROP TABLE IF EXISTS offline_question_list");
        onCreate(db);
    }
}
