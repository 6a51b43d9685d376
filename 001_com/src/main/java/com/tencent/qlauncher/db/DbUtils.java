/*
 * Static wrappers over SQLiteDatabase calls. Each one catches any RuntimeException, prints it, and
 * returns the no-result value, so callers check the return instead of catching.
 */
package com.tencent.qlauncher.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes and queries on the launcher's databases; like QueryHelper, a failing statement (missing
 * table, closed database, broken constraint) is logged and reported as no result (-1, 0 or null)
 * instead of throwing.
 */
public final class DbUtils {
    private DbUtils() {
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        // Delegates to QueryHelper, so a failure comes back as null and a returned cursor is the
        // caller's to close.
        return QueryHelper.query(db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** The new row's id, or -1. */
    public static long insert(SQLiteDatabase db, String table, ContentValues values) {
        try {
            // SQLiteDatabase.insert already returns -1 on SQL errors. The catch also covers
            // runtime exceptions such as using a closed database.
            return db.insert(table, null, values);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** conflictAlgorithm is one of SQLiteDatabase.CONFLICT_* (5 replaces the old row). */
    public static long insertWithOnConflict(SQLiteDatabase db, String table, ContentValues values,
            int conflictAlgorithm) {
        try {
            return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** The number of rows changed, or 0. */
    public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
