/*
 * Persists lists of TouchItemInfo through TouchToolsProvider, keeping one table per list type.
 * saveItems replaces a table's whole contents: it deletes every row, then inserts one row per
 * item. loadItems reads every row of the matching table back into new TouchItemInfo objects. Both
 * methods pick the content URI from the type number in the same way, and any other type value
 * touches no table.
 */
package com.tencent.qlauncher.lite.touchtools.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Touch float panel items data access object.
 * Type 1: panel items, 2: used app items, 3: second page panel items.
 */
public final class TouchItemDao {
    /**
     * Order matters: loadItems reads title, position, type and extra from slots 0 to 3 of the
     * index array resolved from these names, in this order.
     */
    private static final String[] COLUMNS = new String[]{
        "item_name",
        "item_position",
        "item_type",
        "item_extra",
    };

    public static void saveItems(Context context, List items, int type) {
        if (context == null || items == null)
            return;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return;

        // A null selection deletes every row, so the table is replaced rather than merged. For a
        // type other than 1, 2 or 3 nothing is deleted, and the loop below inserts nothing.
        if (type == 1) {
            cr.delete(TouchToolsProvider.getPanelItemUri(context), null, null);
        } else if (type == 2) {
            cr.delete(TouchToolsProvider.getUseAppItemUri(context), null, null);
        } else if (type == 3) {
            cr.delete(TouchToolsProvider.getPanelItemSecUri(context), null, null);
        }

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            TouchItemInfo tmp = (TouchItemInfo) iterator.next();
            ContentValues cv = new ContentValues();
            cv.put("item_name", tmp.getTitle());
            // The item id is stored in the position column, and loadItems reads it back through
            // setId.
            cv.put("item_position", tmp.getId());
            cv.put("item_type", tmp.getType());
            // The tag must be a String or null. Any other type throws ClassCastException here,
            // after the table has already been emptied.
            cv.put("item_extra", (String) tmp.getTag());
            if (type == 1) {
                cr.insert(TouchToolsProvider.getPanelItemUri(context), cv);
            } else if (type == 2) {
                cr.insert(TouchToolsProvider.getUseAppItemUri(context), cv);
            } else if (type == 3) {
                cr.insert(TouchToolsProvider.getPanelItemSecUri(context), cv);
            }
            cv.clear();
        }
    }

    /**
     * Returns null only when the context or resolver is null. Otherwise it returns a list, which
     * is empty for an unknown type, a null cursor or a table with no rows.
     */
    public static List loadItems(Context context, int type) {
        if (context == null)
            return null;

        ContentResolver cr = context.getContentResolver();
        if (cr == null)
            return null;

        List result = new ArrayList();

        if (null != context) {
            Cursor cursor = null;
            Uri providerUri = null;
            if (type == 1) {
                providerUri = TouchToolsProvider.getPanelItemUri(context);
            } else if (type == 2) {
                providerUri = TouchToolsProvider.getUseAppItemUri(context);
            } else if (type == 3) {
                providerUri = TouchToolsProvider.getPanelItemSecUri(context);
            }

            if (providerUri != null) {
                cursor = cr.query(providerUri, COLUMNS, null, null, null);
            }

            // An exception while reading rows is swallowed, so the list keeps the items read
            // before it. The cursor is closed in every case.
            try {
                if (null != cursor && cursor.moveToFirst()) {
                    int indexes[] = new int[COLUMNS.length];

                    resolveColumnIndexes(cursor, COLUMNS, indexes);

                    do {
                        TouchItemInfo mTmp = new TouchItemInfo();
                        mTmp.setTitle(cursor.getString(indexes[0]));
                        mTmp.setId(cursor.getInt(indexes[1]));
                        mTmp.setType(cursor.getInt(indexes[2]));
                        mTmp.setTag(cursor.getString(indexes[3]));
                        result.add(mTmp);
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return result;
    }

    /**
     * The callers pass an array of exactly columns.length, so each column's cursor position lands
     * in the caller's array. getColumnIndexOrThrow throws IllegalArgumentException for a missing
     * column, which the callers' catch absorbs.
     */
    private static void resolveColumnIndexes(Cursor cursor, String columns[], int indexes[]) {
        if (cursor == null || columns == null || columns.length <= 0) {
            return;
        }

        if (indexes.length < columns.length) {
            indexes = new int[columns.length];
        }

        for (int i = 0; i < columns.length; ++i) {
            indexes[i] = cursor.getColumnIndexOrThrow(columns[i]);
        }
    }
}
