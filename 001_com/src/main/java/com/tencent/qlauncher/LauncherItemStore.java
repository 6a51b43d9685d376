/*
 * Persists per-item click records. Inserts, updates and deletes go through the content provider at
 * ITEM_OPERATE_URI, while single lookups query the item_operate table directly through
 * LauncherDBHelper. saveItem chooses insert or update from the record's row id, and an insert
 * writes the new id back into the record.
 */
package com.tencent.qlauncher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.db.QueryHelper;
import com.tencent.qlauncher.item.ItemClickRecord;

/**
 * Store the information of launcher items.
 */
public final class LauncherItemStore {

    /**
     * @see #insertItem(Context, ItemClickRecord)
     * @see #updateItem(Context, ItemClickRecord)
     */
    public static boolean saveItem(Context context, ItemClickRecord record) {
        // A negative id routes to insert; any id of 0 or more, for example 5, routes to update.
        if (record.getId() >= 0) {
            return updateItem(context, record);
        } else {
            return insertItem(context, record);
        }
    }

    private static boolean insertItem(Context context, ItemClickRecord record) {
        boolean ok = false;
        if (context != null && record != null) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = record.toContentValues();
            Uri uri = resolver.insert(LauncherProvider.ITEM_OPERATE_URI, values);
            if (uri != null) {
                long id = ContentUris.parseId(uri);
                // The parsed id is written back even when it is 0 or less, but only an id above 0
                // counts as success.
                record.setId(id);
                if (id > 0) {
                    ok = true;
                }
            }
        }
        return ok;
    }

    /**
     * @see #insertItem(Context, ItemClickRecord)
     */
    private static boolean updateItem(Context context, ItemClickRecord record) {
        boolean ok = false;
        if (context != null && record != null) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = record.toContentValues();
            // Update matches on item_id, not the row id that saveItem tested. Every row with this
            // item id changes, and an item id with no row returns false without inserting.
            String where = "item_id = ?";
            String whereArgs[] = {String.valueOf(record.getItemId())};
            int updated = resolver.update(LauncherProvider.ITEM_OPERATE_URI, values, where, whereArgs);
            if (updated > 0) {
                ok = true;
            }
        }
        return ok;
    }

    public static void clearItems(Context context) {
        if (context != null) {
            try {
                // Null selection and arguments delete every row behind the URI. Failures are only
                // printed.
                context.getContentResolver().delete(LauncherProvider.ITEM_OPERATE_URI, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, so lookups run one at a time. Returns null if the query fails, no
     * row matches, or reading the row throws; only the first matching row is read.
     */
    public synchronized static ItemClickRecord queryItem(Context context, long itemId) {
        ItemClickRecord record = null;
        LauncherDBHelper helper = LauncherDBHelper.getInstance(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = QueryHelper.
                query(db, "item_operate", null,
                        "item_id = ?", new String[]{String.valueOf(itemId)},
                        null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    record = new ItemClickRecord();
                    record.readFromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally, so the cursor is released even if readFromCursor throws.
                cursor.close();
            }
        }
        return record;
    }
}
