/*
 * Creates and migrates hd_icon.db, which holds one icons table, at schema version 4. A database
 * older than version 3 is dropped and rebuilt, and the stored icon files are deleted with it. A
 * version-3 database only gains the used column. If any migration step throws, the table is
 * rebuilt empty. Downgrades are overridden to do nothing, instead of the helper's default failure.
 */
package com.tencent.qlauncher.theme.hdicons;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qube.storage.StorageUtils;

public class HDIconProvider$HDIconSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "hd_icon.db";
	/**
	 * Raising this makes onUpgrade run for existing databases, so upgradeDatabase needs a branch
	 * for every older version.
	 */
	private static final int DATABASE_VERSION = 4;

    public HDIconProvider$HDIconSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
    	// used defaults to 1, so new rows need not set it.
    	db.execSQL("CREATE TABLE IF NOT EXISTS icons (id INTEGER PRIMARY KEY,theme_id INTEGER DEFAULT 0,package_name TEXT,class_name TEXT,version_code INTEGER,date INTEGER,new_version_code INTEGER,new_version_url TEXT,new_version_file_size INTEGER,icon_file TEXT,used INTEGER DEFAULT 1);");
	}
    
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
    	upgradeDatabase(db, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static void upgradeDatabase(SQLiteDatabase db, int oldVersion,
			int newVersion) {

    	try {
        	// Example: an upgrade from 2 to 4 drops the table, deletes the files under "hd_icons/"
        	// so none are left without a row, and recreates it. An upgrade from 3 to 4 takes the
        	// ALTER branch.
        	if (oldVersion < 3) {
        		db.execSQL("DROP TABLE IF EXISTS icons");
        		StorageUtils.deleteDirectory(StorageUtils.getStoragePath("hd_icons/"));
        		db.execSQL("CREATE TABLE IF NOT EXISTS icons (id INTEGER PRIMARY KEY,theme_id INTEGER DEFAULT 0,package_name TEXT,class_name TEXT,version_code INTEGER,date INTEGER,new_version_code INTEGER,new_version_url TEXT,new_version_file_size INTEGER,icon_file TEXT,used INTEGER DEFAULT 1);");
        	} else if (oldVersion == 3) {
        	    
                // Rows already in the table get used = 1 through the column default.
                LauncherDBHelper.execSqlStatement(db, "ALTER TABLE icons ADD COLUMN used INTEGER NOT NULL DEFAULT 1;");
        	}
        } catch (Exception e) {
        	// Whatever failed, the table is recreated empty and all icon rows are lost.
        	db.execSQL("DROP TABLE IF EXISTS icons");
        	db.execSQL("CREATE TABLE IF NOT EXISTS icons (id INTEGER PRIMARY KEY,theme_id INTEGER DEFAULT 0,package_name TEXT,class_name TEXT,version_code INTEGER,date INTEGER,new_version_code INTEGER,new_version_url TEXT,new_version_file_size INTEGER,icon_file TEXT,used INTEGER DEFAULT 1);");
        }
	}
}
