/*
 * Upgrades the stored wind bell message table when its version rises to VERSION. onUpgrade acts
 * only for the WindBellOptMsg table and applies, in order, each step whose version is above the
 * old one.
 */
package com.tencent.qlauncher.windbell.entity;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.component.db.DbHelper;
import com.tencent.component.db.callback.TableCallback;

public class WindBellTableCallback implements TableCallback {
    private static final String TAG = "WindBellTableCallback";

    public static final int VERSION = 3;

    /**
     * Adds the three columns that version 2 introduced; a version 1 table has none of them.
     */
    public static final String[] UPDATE_WINDBELL_OPT_MSG_TABLE_TO_VERSION_2 = {
            "ALTER TABLE " + WindBellOptMsg.TABLE_NAME + " ADD COLUMN " + WindBellOptMsg.COLUMN_UI_TYPE + " INTEGER;",
            "ALTER TABLE " + WindBellOptMsg.TABLE_NAME + " ADD COLUMN " + WindBellOptMsg.COLUMN_TEXT_COLOR + " INTEGER;",
            "ALTER TABLE " + WindBellOptMsg.TABLE_NAME + " ADD COLUMN " + WindBellOptMsg.COLUMN_CONDITION + " TEXT;"
    };

    public WindBellTableCallback() {
    }

    @Override
    public boolean onUpgrade(DbHelper helper, Class table, int oldVersion, int newVersion) {
        boolean result = false;
        try {
            // Other tables are left alone and reported as false; for this table, true is set
            // before any SQL runs.
            if (TextUtils.equals(table.getName(), WindBellOptMsg.class.getName())) {
                result = true;
                SQLiteDatabase db = helper.getWritableDatabase();
                // Steps are cumulative: from version 1 both blocks run, and from version 2 only
                // the condition reset runs.
                if (oldVersion < 2) {
                    for (int i = 0, l = UPDATE_WINDBELL_OPT_MSG_TABLE_TO_VERSION_2.length; i < l; i++) {
                        db.execSQL(UPDATE_WINDBELL_OPT_MSG_TABLE_TO_VERSION_2[i]);
                    }
                }

                // Version 3 blanks the condition text of every row, because the null where-clause
                // matches all rows; getMsgCommCond then parses an empty string for these messages.
                if (oldVersion < 3) {
                    ContentValues cv = new ContentValues();
                    cv.put(WindBellOptMsg.COLUMN_CONDITION, "");
                    db.update(WindBellOptMsg.TABLE_NAME, cv, null, null);
                    cv.clear();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onDowngrade(DbHelper helper, Class table, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public boolean onSchemaChanged(DbHelper helper, Class table, int newVersion) {
        return false;
    }
}
