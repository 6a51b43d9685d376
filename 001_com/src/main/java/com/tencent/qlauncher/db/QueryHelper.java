/*
 * Runs SQLiteDatabase.query and catches any RuntimeException, printing it and returning null.
 */
package com.tencent.qlauncher.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Queries on the launcher's databases; a failing query (missing table, closed database) returns
 * null instead of throwing, and callers treat null as no rows.
 */
public final class QueryHelper {
    private QueryHelper() {
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            // A non-null cursor belongs to the caller, who must close it.
            return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
