/*
 * Creates the SQLite file that holds the update table: one row per stored AppUpdateInfo, keyed by
 * an autoincrement _id.
 */
package com.tencent.qlauncher.appstore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "appupdate" table behind AppUpdateProvider: one row per installed app that has a newer
 * version in the market.
 */
final class AppUpdateDbHelper extends SQLiteOpenHelper {

    AppUpdateDbHelper(AppUpdateProvider provider, Context context) {
        // Schema version 1 in "appupdate.db"; a higher version would call onUpgrade, which changes
        // nothing.
        super(context, "appupdate.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement harmless if the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS appupdate ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT, "
                + "version_code INTEGER, "
                + "version_name TEXT, "
                + "new_version_name TEXT, "
                + "update_type INTEGER, "
                + "download_url TEXT, "
                + "apk_size INTEGER, "
                + "patch_size INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
