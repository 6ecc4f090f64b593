/*
 * Serves three SQLite tables (offline_content, offline_discuss_list, offline_question_list)
 * through the ContentProvider API under one authority. The static UriMatcher turns each URI into a
 * code, and a switch in every operation chooses the table and the key column. A row URI replaces
 * the caller's selection with an equality test on its last path segment. For content that test can
 * be on _id or on content_id, while discussions use list_name and questions use post_id. Writes
 * announce their changes through the ContentResolver, and query cursors are registered on their
 * URI so that observers can react.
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

public class ContentPageProvider extends ContentProvider {
    /**
     * Stays null until onCreate assigns it. Every operation asks it for a database on each call.
     */
    public ContentPageDbHelper dbHelper;

    //special constants to tell which uri is matching
    private static final int CONTENT = 200;
    /**
     * Content has three codes: the whole table, a row found by content_id and a row found by _id.
     * The discussion and question tables have one row code each.
     */
    private static final int CONTENT_ID = 201;
    private static final int CONTENT_ROW = 202;
    private static final int DISCUSS_LIST = 400;
    /**
     * Selects discussion rows by list_name rather than by row id.
     */
    private static final int DISCUSS_LIST_ROW = 402;
    private static final int QUESTION_LIST = 600;
    /**
     * Selects question rows by post_id rather than by row id.
     */
    private static final int QUESTION_LIST_ROW = 601;



    //UriMatcher object to match a content URI to a corresponding code
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    //static initializer for uri matcher
    static{
        // All seven patterns share this authority, so client URIs must carry it to reach this
        // provider.
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "content_page_offline",
                CONTENT);
        // A numeric segment, as in the row URI that insert returns, is compared with _id.
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "content_page_offline" + "/#",
                CONTENT_ROW);
        // Matches one segment of any other text. Query, update and delete compare that segment
        // with content_id.
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "content_page_offline" + "/*",
                CONTENT_ID);
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "discuss_offline",
                DISCUSS_LIST);
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "discuss_offline" +  "/*",
                DISCUSS_LIST_ROW);
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "questions_offline",
                QUESTION_LIST);
        uriMatcher.addURI(
                "com.valmerix.gatechemistrycontent_page",
                "questions_offline" + "/*",
                QUESTION_LIST_ROW);
    }

    @Override
    public final boolean onCreate() {
        Log.e("appstart"," ContentPageDbHelper");
        // Returning true tells Android that the provider started.
        dbHelper = new ContentPageDbHelper(getContext());
       return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        //Access the SQLReadDB
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        switch (match){
            case CONTENT:
                cursor = database.query(
                        "offline_content", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;
            // Because "/#" was registered first, this case only ever sees segments that are not
            // all digits. A content_id made only of digits therefore cannot be selected through
            // this pattern, since such a URI is compared with _id instead. Example:
            // content_page_offline/abc becomes "content_id=?" with {"abc"}.
            case CONTENT_ID:
                selection = "content_id" + "=?";
                // getLastPathSegment returns the decoded segment text as it is, with no number
                // parsing, so no value here can cause a parse error.
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query(
                        "offline_content", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;
            case CONTENT_ROW:
                selection = "_id" + "=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query(
                        "offline_content", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;

            case DISCUSS_LIST:
                cursor = database.query(
                        "offline_discuss_list", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;
            // Example: discuss_offline/recent becomes "list_name=?" with {"recent"}, and the
            // caller's selection is ignored.
            case DISCUSS_LIST_ROW:
                selection = "list_name" + "=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query(
                        "offline_discuss_list", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;

            case QUESTION_LIST:
                cursor = database.query(
                        "offline_question_list", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;
            // The post_id comparison uses the segment string, so post ids are matched as they
            // appear in the URI.
            case QUESTION_LIST_ROW:
                selection = "post_id" + "=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query(
                        "offline_question_list", projection, selection, selectionArgs, null, null, sortOrder
                );
                break;
            // Every other case either assigns cursor or throws here, so the setNotificationUri
            // call below always has a cursor.
            default: throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Ties the cursor to the requested URI, so a notifyChange on that URI from any write can
        // prompt its observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        //return cursor
        return cursor;
    }


    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        final int match = uriMatcher.match(uri);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id = -1;

        switch (match){


            // A content row needs a non-null content_id and non-null content_page_data. If either
            // is missing the insert throws before the database is touched.
            case CONTENT:
                // The log tag joins "deeplink" with the match code, which gives "deeplink200" for
                // this case.
                Log.e("deeplink"+match,"_____");
                String guid = contentValues.getAsString("content_id");
                if(guid == null){
                    throw new IllegalArgumentException("Content requires a content id");
                }
                String data = contentValues.getAsString("content_page_data");
                if(data == null){
                    throw new IllegalArgumentException("Content requires data");
                }
                //Insert into the DB
                id = database.insert("offline_content", null, contentValues);
                // SQLiteDatabase.insert returns -1 on failure. In that case null is returned and
                // no change is announced.
                if(id == - 1){
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                // For row id 5 this returns content_page_offline/5, which CONTENT_ROW matches, so
                // the result can be used directly to read the row back by _id.
                return ContentUris.withAppendedId(uri, id);


            // A discussion row needs a non-null list_name and non-null list_data.
            case DISCUSS_LIST:
                String name = contentValues.getAsString("list_name");
                if (name == null) {
                    throw new IllegalArgumentException("Content requires a guid");
                }

                // data was declared in the CONTENT branch, and a switch block forms one scope, so
                // it is reassigned here. Declaring it again would not compile.
                data = contentValues.getAsString("list_data");
                if (data == null){
                    throw new IllegalArgumentException("Content requires this field");
                }

                id = database.insert("offline_discuss_list", null, contentValues);
                if(id == - 1){
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);

            // A question row needs a non-null post_id and non-null post_data.
            case QUESTION_LIST:
                String postId = contentValues.getAsString("post_id");
                if (postId == null) {
                    throw new IllegalArgumentException("Question requires a post id.");
                }
                String postData = contentValues.getAsString("post_data");
                if (postData == null){
                    throw new IllegalArgumentException("Question requires post data");
                }
                id = database.insert("offline_question_list", null, contentValues);
                if(id == -1){
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);
        }
       // Reached for every row code and for NO_MATCH, because each table case returns inside the
       // switch.
       throw new IllegalArgumentException("Insertion is not supported for " + uri);
    }

    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final int match = uriMatcher.match(uri);

        int rowsDeleted = 0;

        //Access the SQLWriteDB
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        switch (match){
            // A null selection on a table URI deletes every row of offline_content.
            case CONTENT:
                rowsDeleted = database.delete("offline_content", selection, selectionArgs);
                break;
            // Row deletes pass a fixed key test and never use the caller's selection or arguments.
            case CONTENT_ID:
                rowsDeleted = database.delete("offline_content", "content_id" + "=?", new String[] {uri.getLastPathSegment()});
                break;
            case CONTENT_ROW:
                rowsDeleted = database.delete("offline_content", "_id" + "=?", new String[] {uri.getLastPathSegment()});
                break;
            case DISCUSS_LIST:
                rowsDeleted = database.delete("offline_discuss_list", selection, selectionArgs);
                break;
            case DISCUSS_LIST_ROW:
                rowsDeleted = database.delete("offline_discuss_list", "list_name" + "=?", new String[] {uri.getLastPathSegment()});
                break;
            case QUESTION_LIST:
                rowsDeleted = database.delete("offline_question_list", selection, selectionArgs);
                break;
            case QUESTION_LIST_ROW:
                rowsDeleted = database.delete("offline_question_list", "post_id" + "=?", new String[] {uri.getLastPathSegment()});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Observers hear about the delete only when something was actually deleted.
        if(rowsDeleted != 0){
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Row cases replace the selection with a test on their key column and then call the same
        // helper as the table case, so the helper's value checks hold for both kinds of URI.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CONTENT:
                return updateContent(uri, contentValues, selection, selectionArgs);
            case CONTENT_ID:
                //Change selection and selectionArgs
                selection = "content_id" + "=?";
                selectionArgs = new String[]{ uri.getLastPathSegment() };
                return updateContent(uri, contentValues, selection, selectionArgs);

            // Same steps as CONTENT_ID, but the segment is compared with _id.
            case CONTENT_ROW:
            selection = "_id" + "=?";
            selectionArgs = new String[]{ uri.getLastPathSegment() };
            return updateContent(uri, contentValues, selection, selectionArgs);

            case DISCUSS_LIST:
                return updateDiscussList(uri, contentValues, selection, selectionArgs);
            case DISCUSS_LIST_ROW:
                selection = "list_name" + "=?";
                selectionArgs = new String[]{ uri.getLastPathSegment() };
                return updateDiscussList(uri, contentValues, selection, selectionArgs);

            case QUESTION_LIST:
                return updateQuestionList(uri, contentValues, selection, selectionArgs);
            case QUESTION_LIST_ROW:
                selection = "post_id" + "=?";
                selectionArgs = new String[]{ uri.getLastPathSegment() };
                return updateQuestionList(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }
    /**
     * A content_id or content_page_data that is present must be non-null, while a key left out
     * passes. The value checks run before the empty check, so an update that sets one of these
     * keys to null always throws.
     */
    public final int updateContent(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("content_id")) {
            String guid = values.getAsString("content_id");
            if (guid == null) {
                throw new IllegalArgumentException("Content requires a guid");
            }
        }
        if (values.containsKey("content_page_data")) {
            String data = values.getAsString("content_page_data");
            if (data == null) {
                throw new IllegalArgumentException("Content requires this field");
            }
        }
        // Returns 0 without opening the database, because SQLiteDatabase.update throws on an empty
        // ContentValues.
        if (values.size() == 0) {
            return 0;
        }
        // Get writeabledatabase
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // perform the update and storage the number of updated rows
        int rowsUpdated = database.update("offline_content", values, selection, selectionArgs);
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
    /**
     * If list_name or list_data is given, it must be non-null.
     */
    public final int updateDiscussList(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("list_name")) {
            String name = values.getAsString("list_name");
            if (name == null) {
                throw new IllegalArgumentException("list requires a name");
            }
        }
        if (values.containsKey("list_data") ) {
            String data = values.getAsString("list_data");
            if (data == null) {
                throw new IllegalArgumentException("list requires data");
            }
        }
        // An empty values set returns 0 here for the same reason as in updateContent.
        if (values.size() == 0) {
            return 0;
        }
        // Get writeabledatabase
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // perform the update and storage the number of updated rows
        int rowsUpdated = database.update("offline_discuss_list", values, selection, selectionArgs);
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
    /**
     * A post_id or post_data that is present may not be null. After that the steps match
     * updateContent, applied to offline_question_list.
     */
    public final int updateQuestionList(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("post_id")) {
            String postId = values.getAsString("post_id");
            if (postId == null) {
                throw new IllegalArgumentException("question requires a post id");
            }
        }
        if (values.containsKey("post_data") ) {
            String data = values.getAsString("post_data");
            if (data == null) {
                throw new IllegalArgumentException("question requires post data");
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        // Get writeabledatabase
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // perform the update and storage the number of updated rows
        int rowsUpdated = database.update("offline_question_list", values, selection, selectionArgs);
        // The notification is sent only when rows changed and a Context is available.
        if (rowsUpdated != 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        // CONTENT_ID and CONTENT_ROW both name a single content row, so they share one item type.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CONTENT:
                return "vnd.android.cursor.dir/com.valmerix.gatechemistrycontent_page/content_page_offline";
            case CONTENT_ID:
            case CONTENT_ROW:
                return "vnd.android.cursor.item/com.valmerix.gatechemistrycontent_page/content_page_offline";
            case DISCUSS_LIST:
                return "vnd.android.cursor.dir/com.valmerix.gatechemistrycontent_page/discuss_offline";
            case DISCUSS_LIST_ROW:
                return "vnd.android.cursor.item/com.valmerix.gatechemistrycontent_page/discuss_offline";
            case QUESTION_LIST:
                return "vnd.android.cursor.dir/com.valmerix.gatechemistrycontent_page/questions_offline";
            case QUESTION_LIST_ROW:
                return "vnd.android.cursor.item/com.valmerix.gatechemistrycontent_page/questions_offline";
            default:
                // An unmatched URI raises IllegalStateException here, while the other operations
                // raise IllegalArgumentException for the same case.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);

        }
    }
}
