/*
 * Creates the touch-tools SQLite schema the first time the database file is opened: a name/int
 * setting table, three item tables that share one column layout, and a table of shown message ids
 * with times.
 */
package com.tencent.qlauncher.lite.touchtools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database behind TouchToolsProvider: the touch settings, the panel items of both pages, the
 * used-app items and the shown operation messages.
 */
final class TouchToolsDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "touchtools.db";
    private static final int DB_VERSION = 1;
    /**
     * Each name here gets the same item columns in onCreate; adding a name adds a table only for
     * databases created afterwards.
     */
    private static final String[] ITEM_TABLES = {
        "touchtools_panelitem",
        "touchtools_useappitem",
        "touchtools_panelitemsec",
    };

    TouchToolsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE touchtools_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " setting_name TEXT, setting_key INTEGER)");
        for (String table : ITEM_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " item_name TEXT, item_position INTEGER, item_type INTEGER, item_extra TEXT)");
        }
        db.execSQL("CREATE TABLE touchtools_optmsgshowed (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " opt_id INTEGER, opt_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
