/*
 * Serves three SQLite tables (offline_feed, offline_doc_video, offline_question) through the
 * ContentProvider API under a single authority. Each incoming URI is turned into an integer code
 * by the static UriMatcher, and one switch per operation picks the table from that code. A table
 * URI uses the caller's selection, while a row URI replaces it with an _id match built from the
 * last path segment. Every write reports its change through the ContentResolver, and every query
 * cursor is registered on its URI, so observers of a URI hear about later writes to it. dbHelper
 * is assigned in onCreate, and every operation asks it for a database.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityFeedProvider extends ContentProvider {
    /**
     * Stays null until onCreate runs. Each query, insert, delete and update asks it for a database
     * on every call rather than keeping a database field.
     */
    public ActivityFeedDbHelper dbHelper;

    /**
     * A single static matcher is shared by all instances and filled once by the static block
     * below. A URI that matches no registered pattern yields UriMatcher.NO_MATCH, which lands in
     * each switch's default branch or, for insert, in the throw after its switch.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Each table has a pair of codes: the table code (100, 300, 500) and that number plus one for
     * a single row. The codes only need to be distinct and identical between the static block and
     * the switches.
     */
    private static final int OFFLINE_FEED_TABLE = 100;
    private static final int OFFLINE_FEED_ROW = 101;

    private static final int OFFLINE_DOC_VIDEO_TABLE = 300;
    private static final int OFFLINE_DOC_VIDEO_ROW = 301;

    private static final int OFFLINE_QUESTION_TABLE = 500;
    private static final int OFFLINE_QUESTION_ROW = 501;
    static {
        // All six patterns share this authority string, so a client URI must use it to reach this
        // provider.
        uriMatcher.addURI("com.valmerix.gatechemistryactivity_feed", "activity_feed_offline", OFFLINE_FEED_TABLE);
        uriMatcher.addURI("com.valmerix.gatechemistryactivity_feed", "activity_feed_offline" + "/*", OFFLINE_FEED_ROW);
        uriMatcher.addURI("com.valmerix.gatechemistryactivity_feed", "timeline_doc_video", OFFLINE_DOC_VIDEO_TABLE);
        // The "/#" pattern accepts digits only, so timeline_doc_video/abc gets NO_MATCH instead of
        // reaching a row handler.
        uriMatcher.addURI("com.valmerix.gatechemistryactivity_feed", "timeline_doc_video" + "/#", OFFLINE_DOC_VIDEO_ROW);
        uriMatcher.addURI("com.valmerix.gatechemistryactivity_feed", "timeline_question", OFFLINE_QUESTION_TABLE);
        uriMatcher.addURI("com.valmerix.gatechemistryactivity_feed", "timeline_question" + "/#", OFFLINE_QUESTION_ROW);
    }
    @Override
    public final boolean onCreate() {
        Log.e("appstart"," ActivityFeedDbHelper");
        dbHelper = new ActivityFeedDbHelper(getContext()
           ,"saved_activity_feed.db"
            , null,
            3);
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The database is opened before the URI is matched, so even a URI that is about to be
        // rejected opens it first.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        switch (match) {
            // The caller's selection and arguments are thrown away here. For example,
            // .../activity_feed_offline/12 becomes "_id=?" with {"12"}, whatever the caller
            // passed.
            case OFFLINE_FEED_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("offline_feed",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            // The caller's selection passes through unchanged, and a null selection returns every
            // row of offline_feed.
            case OFFLINE_FEED_TABLE:
                cursor = database.query("offline_feed",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                break;
            case OFFLINE_DOC_VIDEO_TABLE:
                cursor = database.query("offline_doc_video",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_DOC_VIDEO_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("offline_doc_video",projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_QUESTION_TABLE:
                cursor = database.query("offline_question",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OFFLINE_QUESTION_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("offline_question", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // Every other case either assigns cursor or ends here, so setNotificationUri below
            // never sees the initial null.
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Registers the cursor on the requested URI, so a later notifyChange on that URI from
        // insert, delete or update can tell the cursor's observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        // Table codes map to a vnd.android.cursor.dir type and row codes to a
        // vnd.android.cursor.item type. Both kinds carry the same authority and path name.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case OFFLINE_FEED_TABLE:
                return "vnd.android.cursor.dir/com.valmerix.gatechemistryactivity_feed/activity_feed_offline";
            case OFFLINE_FEED_ROW:
                return "vnd.android.cursor.item/com.valmerix.gatechemistryactivity_feed/activity_feed_offline";
            case OFFLINE_DOC_VIDEO_TABLE:
                return "vnd.android.cursor.dir/com.valmerix.gatechemistryactivity_feed/timeline_doc_video";
            case OFFLINE_DOC_VIDEO_ROW:
                return "vnd.android.cursor.item/com.valmerix.gatechemistryactivity_feed/timeline_doc_video";
            case OFFLINE_QUESTION_TABLE:
                return "vnd.android.cursor.dir/com.valmerix.gatechemistryactivity_feed/timeline_question";
            case OFFLINE_QUESTION_ROW:
                return "vnd.android.cursor.item/com.valmerix.gatechemistryactivity_feed/timeline_question";
            default:
                // Unlike the other operations, an unknown URI here raises IllegalStateException
                // rather than IllegalArgumentException.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        final int match = uriMatcher.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = -1;
        switch (match) {
            // Only the three table URIs accept inserts. A row URI or an unknown URI falls out of
            // the switch into the throw at the end.
            case OFFLINE_FEED_TABLE:
                // The row must carry a non-null feed_data value. All other columns in values are
                // written as given.
                String feed = values.getAsString("feed_data");
                if (feed == null) {
                    throw new IllegalArgumentException("feed requires data");
                }
                id = db.insert("offline_feed", null, values);
                // SQLiteDatabase.insert returns -1 when the insert fails. In that case the failure
                // is logged, null is returned and no change is announced.
                if (id == -1) {
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                // For a new row id of 12 this returns .../activity_feed_offline/12, which
                // OFFLINE_FEED_ROW matches, so the caller can query, update or delete that row
                // with it.
                return ContentUris.withAppendedId(uri, id);
            case OFFLINE_DOC_VIDEO_TABLE:
                String docvideo = values.getAsString("doc_video_data");
                if (docvideo == null) {
                    throw new IllegalArgumentException("timeline requires data");
                }
                id = db.insert("offline_doc_video", null, values);
                if (id == -1) {
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);
            case OFFLINE_QUESTION_TABLE:
                String question = values.getAsString("question_data");
                if (question == null) {
                    throw new IllegalArgumentException("timeline requires data");
                }
                id = db.insert("offline_question", null, values);
                if (id == -1) {
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);
        }
        // Reached only when the match is a row code or NO_MATCH, because every table case returns
        // inside the switch.
        throw new IllegalArgumentException("Insertion is not supported for " + uri);
    }


    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        // Stays 0 only if no row matched, and in that case no change is announced.
        int rowsDeleted = 0;

        SQLiteDatabase database = dbHelper.getWritableDatabase();

        switch (match) {
            case OFFLINE_FEED_TABLE:
                // A null selection on a table URI deletes every row of offline_feed.
                rowsDeleted = database.delete("offline_feed", selection, selectionArgs);
                break;
            case OFFLINE_FEED_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_feed", selection, selectionArgs);
                break;
            case OFFLINE_DOC_VIDEO_TABLE:
                rowsDeleted = database.delete("offline_doc_video", selection, selectionArgs);
                break;
            case OFFLINE_DOC_VIDEO_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_doc_video", selection, selectionArgs);
                break;
            case OFFLINE_QUESTION_TABLE:
                rowsDeleted = database.delete("offline_question", selection, selectionArgs);
                break;
            case OFFLINE_QUESTION_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_question", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Observers hear about the delete only when at least one row went away.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Row URIs swap in an "_id=?" selection taken from the last segment and then share the
        // table's update helper, so the checks in the helpers apply to both kinds of URI.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case OFFLINE_FEED_TABLE:
                return updateOfflineFeed(uri, values, selection, selectionArgs);
            case OFFLINE_FEED_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateOfflineFeed(uri, values, selection, selectionArgs);
            case OFFLINE_DOC_VIDEO_TABLE:
                return updateOfflineDocVideo(uri, values, selection, selectionArgs);
            case OFFLINE_DOC_VIDEO_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                return updateOfflineDocVideo(uri, values, selection, selectionArgs);
            case OFFLINE_QUESTION_TABLE:
                return updateOfflineQuestion(uri, values, selection, selectionArgs);
            case OFFLINE_QUESTION_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                return updateOfflineQuestion(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * The check applies only when feed_data is present. Leaving feed_data out is allowed, but
     * supplying it as null throws before anything is written.
     */
    public final int updateOfflineFeed(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("feed_data")) {
            String data = values.getAsString("feed_data");
            if (data == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }

        // Empty values return 0 without opening the database, because SQLiteDatabase.update
        // rejects an empty ContentValues.
        if (values.size() == 0) {
            return 0;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        int rowsUpdated = database.update("offline_feed", values, selection, selectionArgs);
        // Observers are told about the change only when at least one row changed.
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * Follows the same steps as updateOfflineFeed for offline_doc_video, with doc_video_data as
     * the column that may not be set to null.
     */
    public final int updateOfflineDocVideo(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("doc_video_data")) {
            String data = values.getAsString("doc_video_data");
            if (data == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }

        if (values.size() == 0) {
            return 0;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        int rowsUpdated = database.update("offline_doc_video", values, selection, selectionArgs);
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
    /**
     * Follows the same steps for offline_question, with question_data as the column that may not
     * be set to null.
     */
    public final int updateOfflineQuestion(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("question_data")) {
            String data = values.getAsString("question_data");
            if (data == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }

        if (values.size() == 0) {
            return 0;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        int rowsUpdated = database.update("offline_question", values, selection, selectionArgs);
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
}
