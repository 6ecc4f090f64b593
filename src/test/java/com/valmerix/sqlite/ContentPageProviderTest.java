/*
 * Checks the provider's three tables, where each row has a key column and a data column, and one
 * item is addressed by appending its key, not its _id, to the table URI. It also checks the change
 * notifications sent on insert and the refusal of malformed writes, reusing values and read from
 * ActivityFeedProviderTest.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static com.valmerix.sqlite.ActivityFeedProviderTest.read;
import static com.valmerix.sqlite.ActivityFeedProviderTest.values;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentPageProvider as the manifest installs it, through the app's ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPageProviderTest {
    private static final String BASE = "content://com.valmerix.gatechemistrycontent_page/";
    /**
     * Each entry holds the URI path, the key column and the data column.
     */
    private static final String[][] TABLES = {
            {"content_page_offline", "content_id", "content_page_data"},
            {"discuss_offline", "list_name", "list_data"},
            {"questions_offline", "post_id", "post_data"},
    };

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void storesReadsUpdatesAndDeletesItemsOfEachTableByKey() {
        for (String[] table : TABLES) {
            Uri tableUri = Uri.parse(BASE + table[0]);
            String key = table[1];
            String column = table[2];
            List<Uri> changes = new ArrayList<>();
            // A ContentObserver built with a null Handler runs onChange on the notifying thread,
            // so changes is filled by the time insert returns.
            resolver.registerContentObserver(tableUri, false, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    changes.add(uri);
                }
            });
            resolver.insert(tableUri, values(key, "alpha", column, "first"));
            resolver.insert(tableUri, values(key, "beta", column, "second"));
            // Each insert notifies the table URI itself, once.
            assertEquals(table[0], List.of(tableUri, tableUri), changes);
            // Items are addressed by their key value, for example content_page_offline/alpha.
            Uri alpha = Uri.withAppendedPath(tableUri, "alpha");
            Uri beta = Uri.withAppendedPath(tableUri, "beta");

            assertEquals(List.of("first", "second"), read(resolver, tableUri, column));
            assertEquals(List.of("second"), read(resolver, beta, column));

            assertEquals(1, resolver.update(alpha, values(column, "changed"), null, null));
            // Changing the key moves the item, which is then found under gamma as checked below.
            assertEquals(1, resolver.update(alpha, values(key, "gamma"), null, null));
            assertEquals(1, resolver.delete(beta, null, null));
            assertEquals(table[0], List.of("changed"), read(resolver, tableUri, column));
            assertEquals(List.of("changed"), read(resolver, Uri.withAppendedPath(tableUri, "gamma"), column));

            // An insert without the key column is refused.
            assertThrows(IllegalArgumentException.class, () -> resolver.insert(tableUri, values(column, "no key")));
        }
    }

    @Test
    public void refusesWritesThatBreakItsRules() {
        Uri tableUri = Uri.parse(BASE + "content_page_offline");
        Uri row = resolver.insert(tableUri, values("content_id", "c1", "content_page_data", "page"));
        // Whatever URI insert returns can be read back directly.
        assertEquals(List.of("page"), read(resolver, row, "content_page_data"));
        // The same row, addressed by its key.
        Uri item = Uri.withAppendedPath(tableUri, "c1");

        // An insert without the data column is refused.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(tableUri, values("content_id", "c2")));
        // Inserting at an item URI is refused.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(item, values("content_id", "c2", "content_page_data", "x")));
        // Null data through the key URI is refused, and empty values update 0 rows.
        assertThrows(IllegalArgumentException.class, () -> resolver.update(item, values("content_page_data", null), null, null));
        assertEquals(0, resolver.update(item, new ContentValues(), null, null));
        // An unknown path is refused on delete.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(Uri.parse(BASE + "unknown"), null, null));
        // After the refused writes the table still holds only the original page.
        assertEquals(List.of("page"), read(resolver, tableUri, "content_page_data"));
    }

    @Test
    public void typesListsAsDirsAndKeysAsItems() {
        assertEquals("vnd.android.cursor.dir/com.valmerix.gatechemistrycontent_page/content_page_offline",
                resolver.getType(Uri.parse(BASE + "content_page_offline")));
        // Keys need not be numeric: "recent" still yields an item type.
        assertEquals("vnd.android.cursor.item/com.valmerix.gatechemistrycontent_page/discuss_offline",
                resolver.getType(Uri.parse(BASE + "discuss_offline/recent")));
    }
}
