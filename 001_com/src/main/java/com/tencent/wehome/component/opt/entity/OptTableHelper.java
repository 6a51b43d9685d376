/*
 * Adds the special-flag column to a message table that lacks it, so older tables can be read with
 * the current message fields.
 */
package com.tencent.wehome.component.opt.entity;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.db.util.DbUtils;

/**
 * Brings an older message table up to the columns OptMsgBase holds now: the special-flag column
 * came later than the first tables. A column that is there already is left alone.
 */
public final class OptTableHelper {

    private OptTableHelper() {
    }

    public static void upgradeTable(SQLiteDatabase db, String table) {
        // The check comes first because SQLite rejects ADD COLUMN for a column name that is
        // already there, so calling this again on the same table does nothing.
        if (!DbUtils.columnExists(db, table, OptMsgBase.COLUMN_SPECK_FLAG)) {
            // Rows already in the table get NULL in the new column, since no default is given.
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + OptMsgBase.COLUMN_SPECK_FLAG + " INTEGER;");
        }
    }
}
