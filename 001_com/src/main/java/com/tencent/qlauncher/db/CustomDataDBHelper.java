/*
 * SQLite helper for a single key/value table. Callers pass the table name and clauses through the
 * package-private wrappers, which open the database on demand and turn an SQLiteException into 0
 * or null instead of throwing. Other runtime exceptions still propagate.
 */
package com.tencent.qlauncher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind CustomDataProvider: tb_custom_data holds one string ("data") per "key" and
 * the time it was last written (KeyValueStore). Each operation returns the empty result (0 or
 * null) when the database can't be opened.
 */
final class CustomDataDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "custom_data.db";
    /**
     * Raising this runs onUpgrade, which drops the table and all stored data.
     */
    private static final int DB_VERSION = 1;

    CustomDataDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Key is UNIQUE. A second insert with an existing key makes SQLiteDatabase.insert return
        // -1, so a 0 from insert here means only that the database could not be opened.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_custom_data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " key TEXT UNIQUE, time INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table on any version change. Nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS tb_custom_data");
        onCreate(db);
    }

    long insert(String table, ContentValues values) {
        try {
            return getWritableDatabase().insert(table, null, values);
        } catch (SQLiteException e) {
            return 0;
        }
    }

    int delete(String table, String selection, String[] selectionArgs) {
        try {
            return getWritableDatabase().delete(table, selection, selectionArgs);
        } catch (SQLiteException e) {
            return 0;
        }
    }

    int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        try {
            return getWritableDatabase().update(table, values, selection, selectionArgs);
        } catch (SQLiteException e) {
            return 0;
        }
    }

    /**
     * The caller must check for null and close the returned cursor.
     */
    Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            return null;
        }
    }
}
