/*
 * Opens a SQLite database file, named by the caller, with one table that holds unique string keys,
 * each paired with a string value.
 */
package com.tencent.qmasterplugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind MappingTable: service_mapping_table maps a plugin service's name (key) to
 * the proxy service it runs in (value).
 */
final class MappingDbHelper extends SQLiteOpenHelper {
    MappingDbHelper(Context context, String name) {
        // A null cursor factory means the default cursor is used, and schema version 1 is the
        // number onUpgrade would be compared against.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on key makes a second row with the same key fail to insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS service_mapping_table (id INTEGER PRIMARY KEY,"
                + " key TEXT NOT NULL UNIQUE, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
