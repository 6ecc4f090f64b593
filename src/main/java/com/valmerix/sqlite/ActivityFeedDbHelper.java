/*
 * Creates three tables, each holding rows of one TEXT column keyed by an autoincrement _id, and
 * rebuilds them empty whenever the version rises.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ActivityFeedProvider: offline_feed, offline_doc_video and offline_question.
 */
public class ActivityFeedDbHelper extends SQLiteOpenHelper {

    /**
     * The file name and version come from the caller. A version higher than the one stored in the
     * file triggers onUpgrade.
     */
    public ActivityFeedDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offline_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT, feed_data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE offline_doc_video (_id INTEGER PRIMARY KEY AUTOINCREMENT, doc_video_data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE offline_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, question_data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS offline_feed");
        db.execSQL("DROP TABLE IF EXISTS offline_doc_video");
        db.execSQL("DROP TABLE IF EXISTS offline_question");
        // Dropping first discards every stored row, and it must come before onCreate because
        // CREATE TABLE fails while the table still exists.
        onCreate(db);
    }
}
