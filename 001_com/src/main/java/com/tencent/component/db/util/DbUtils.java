/*
 * Static helpers that query a database's schema.
 */
package com.tencent.component.db.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Schema checks used by database upgrades.
 */
public final class DbUtils {
    private DbUtils() {
    }

    /** Whether the table has a column of that name (false if the table is missing). */
    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (cursor.moveToNext()) {
                // Names are compared ignoring case, as SQLite does.
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            // The finally block also runs after the early return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
