/*
 * An insert helper bound to one database and one table.
 */
package com.tencent.component.db.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** Inserts rows into one table of one database; gives the new row id, -1 on failure. */
public final class LongQuery {
    private final SQLiteDatabase database;
    private final String table;

    public LongQuery(SQLiteDatabase database, String table) {
        this.database = database;
        this.table = table;
    }

    /** conflict: one of SQLiteDatabase.CONFLICT_* (5 is REPLACE). */
    public long execute(ContentValues values, int conflict) {
        // The nullColumnHack argument is null, so values must name at least one column.
        return database.insertWithOnConflict(table, null, values, conflict);
    }
}
