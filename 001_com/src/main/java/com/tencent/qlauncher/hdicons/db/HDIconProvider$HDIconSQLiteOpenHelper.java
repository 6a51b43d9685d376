/*
 * Creates and upgrades the SQLite file hd_icon.db, which holds the single icons table at schema
 * version 4. Upgrading from below version 3 throws away both the table and the files in the
 * hd_icons directory. Upgrading from version 3 only adds the used column, and any exception during
 * migration rebuilds an empty table.
 */
package com.tencent.qlauncher.hdicons.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.tms.qube.util.FileUtils;

public class HDIconProvider$HDIconSQLiteOpenHelper
        extends SQLiteOpenHelper {

    public HDIconProvider$HDIconSQLiteOpenHelper(Context context) {
        // Schema version 4; raising it calls onUpgrade with the stored version.
        super(context, "hd_icon.db", null, 4);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS icons (id INTEGER PRIMARY KEY,theme_id INTEGER DEFAULT 0,package_name TEXT,class_name TEXT,version_code INTEGER,date INTEGER,new_version_code INTEGER,new_version_url TEXT,new_version_file_size INTEGER,icon_file TEXT,used INTEGER DEFAULT 1);");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, oldVersion, newVersion);
    }

    /**
     * Left empty, so a downgrade keeps the existing table instead of raising the SQLiteException
     * that the default implementation throws.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Older schemas are not converted: the rows are dropped and the icon files deleted, so
            // every icon must be fetched again.
            if (oldVersion < 3) {
                db.execSQL("DROP TABLE IF EXISTS icons");
                FileUtils.deleteContents(FileUtils.getQubeDir("hd_icons/"));

                db.execSQL("CREATE TABLE IF NOT EXISTS icons (id INTEGER PRIMARY KEY,theme_id INTEGER DEFAULT 0,package_name TEXT,class_name TEXT,version_code INTEGER,date INTEGER,new_version_code INTEGER,new_version_url TEXT,new_version_file_size INTEGER,icon_file TEXT,used INTEGER DEFAULT 1);");
            } else if (oldVersion == 3) {
                // Version 3 lacked the used column; NOT NULL DEFAULT 1 marks every existing row as
                // used.
                LauncherDBHelper.executeSqlSafely(db, "ALTER TABLE icons ADD COLUMN used INTEGER NOT NULL DEFAULT 1;");
            }
        } catch (Exception e) {
            // on any migration failure, rebuild the table from scratch
            db.execSQL("DROP TABLE IF EXISTS icons");
            // After a failure the table is recreated empty, so all earlier rows are lost.
            db.execSQL("CREATE TABLE IF NOT EXISTS icons (id INTEGER PRIMARY KEY,theme_id INTEGER DEFAULT 0,package_name TEXT,class_name TEXT,version_code INTEGER,date INTEGER,new_version_code INTEGER,new_version_url TEXT,new_version_file_size INTEGER,icon_file TEXT,used INTEGER DEFAULT 1);");
        }
    }

}
