/*
 * Checks, table by table, that the provider inserts, reads, updates and deletes rows addressed by
 * their _id, refuses writes it should not take, and reports MIME types by URI shape. values and
 * read are shared with ContentPageProviderTest.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityFeedProvider as the manifest installs it, through the app's ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedProviderTest {
    private static final String BASE = "content://com.valmerix.gatechemistryactivity_feed/";
    /**
     * Each entry pairs a URI path with the one data column behind it. The paths are not the SQL
     * table names.
     */
    private static final String[][] TABLES = {
            {"activity_feed_offline", "feed_data"},
            {"timeline_doc_video", "doc_video_data"},
            {"timeline_question", "question_data"},
    };

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void storesReadsUpdatesAndDeletesRowsOfEachTable() {
        for (String[] table : TABLES) {
            Uri tableUri = Uri.parse(BASE + table[0]);
            String column = table[1];
            // insert returns the new row's URI, which is used below to read, update or delete just
            // that row.
            Uri first = resolver.insert(tableUri, values(column, "first"));
            Uri second = resolver.insert(tableUri, values(column, "second"));

            // Robolectric starts each test with an empty database, so the table holds exactly
            // these two rows, in _id order.
            assertEquals(List.of("first", "second"), read(resolver, tableUri, column));
            assertEquals(List.of("second"), read(resolver, second, column));

            assertEquals(1, resolver.update(first, values(column, "changed"), null, null));
            assertEquals(1, resolver.delete(second, null, null));
            // table[0] is the failure message, naming the table whose check failed.
            assertEquals(table[0], List.of("changed"), read(resolver, tableUri, column));

            // A column other than the table's data column is refused.
            assertThrows(IllegalArgumentException.class, () -> resolver.insert(tableUri, values("other", "x")));
        }
    }

    @Test
    public void refusesWritesThatBreakItsRules() {
        Uri tableUri = Uri.parse(BASE + "timeline_question");
        Uri row = resolver.insert(tableUri, values("question_data", "q"));

        // A row URI cannot take an insert.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(row, values("question_data", "q")));
        // Null for the NOT NULL data column is refused rather than written.
        assertThrows(IllegalArgumentException.class, () -> resolver.update(row, values("question_data", null), null, null));
        // Empty values change nothing and report 0 rows.
        assertEquals(0, resolver.update(row, new ContentValues(), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "unknown"), null, null, null, null));
        // The row is unchanged after all the refused writes.
        assertEquals(List.of("q"), read(resolver, tableUri, "question_data"));
    }

    @Test
    public void typesTablesAsDirsAndRowsAsItems() {
        assertEquals("vnd.android.cursor.dir/com.valmerix.gatechemistryactivity_feed/timeline_doc_video",
                resolver.getType(Uri.parse(BASE + "timeline_doc_video")));
        // Row id 3 need not exist, because the type depends only on the URI's shape.
        assertEquals("vnd.android.cursor.item/com.valmerix.gatechemistryactivity_feed/activity_feed_offline",
                resolver.getType(Uri.parse(BASE + "activity_feed_offline/3")));
    }

    /** Pairs of column name and value. */
    static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /** The column's values in the rows that uri gives, in _id order. */
    static List<String> read(ContentResolver resolver, Uri uri, String column) {
        List<String> data = new ArrayList<>();
        // The projection has one column and is sorted by _id, so getString(0) reads that column.
        // try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, new String[] {column}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                data.add(cursor.getString(0));
            }
        }
        return data;
    }
}
