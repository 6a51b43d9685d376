/*
 * Creates the order database as one process-wide instance and gives the provider thin query,
 * insert, delete and update wrappers that each fetch the readable or writable database on every
 * call. The URIs name the provider's items and setting paths; onCreate builds both tables and
 * onUpgrade rebuilds them.
 */
package com.tencent.qlauncher.order.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The order database behind QLauncherOrderProvider: "items" keeps a desktop layout in its order
 * (the launcher's favorites columns), "setting" keeps key/value flags such as whether an order
 * was backed up ("backup_order_success").
 */
public final class OrderDatabaseHelper extends SQLiteOpenHelper {
    public static final String AUTHORITY = "com.tencent.qlauncher.order.provider";
    public static final Uri ITEMS_URI = Uri.parse("content://" + AUTHORITY + "/items");
    public static final Uri CONFIG_URI = Uri.parse("content://" + AUTHORITY + "/setting");

    private static final String DB_NAME = "qlauncher_order.db";
    private static final int DB_VERSION = 1;

    /**
     * Single instance shared by all callers; getInstance creates it lazily while holding the class
     * lock, so two threads can't create two helpers.
     */
    private static OrderDatabaseHelper instance;

    public static synchronized OrderDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the long-lived instance
            // holds on to no activity.
            instance = new OrderDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private OrderDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                + " itemType INTEGER, packageName TEXT, className TEXT, appType INTEGER,"
                + " deviceAppType INTEGER, icon BLOB, iconType INTEGER, iconResource TEXT)");
        // key is UNIQUE, so a second insert of the same key is rejected; QLauncherOrderManager
        // therefore updates first and inserts only when nothing matched.
        db.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY, key TEXT UNIQUE, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables with all their data, a pending backed-up order
        // included, and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS items");
        db.execSQL("DROP TABLE IF EXISTS setting");
        onCreate(db);
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // No grouping or having is applied; after the first call SQLiteOpenHelper hands back its
        // cached database, so opening per call is cheap.
        return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return getWritableDatabase().insert(table, null, values);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return getWritableDatabase().delete(table, where, whereArgs);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return getWritableDatabase().update(table, values, where, whereArgs);
    }
}
