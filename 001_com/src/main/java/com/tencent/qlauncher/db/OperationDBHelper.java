/*
 * Manages the SQLite database "operation.db", at schema version 3, with two tables:
 * items_operation and quality_app. getInstance hands out one shared helper per process. A new
 * database gets both tables from onCreate. An older one goes through onUpgrade, which rebuilds
 * items_operation from scratch and brings quality_app up to date according to the stored version.
 */
package com.tencent.qlauncher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OperationDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on databases stored at a lower
     * version.
     */
    private static final int VERSION = 3;

    private static OperationDBHelper instance;

    /** One helper per process, on the application context (OperationProvider). */
    public static synchronized OperationDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OperationDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    public OperationDBHelper(Context context) {
        super(context, "operation.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS items_operation (_id INTEGER PRIMARY KEY,"
                + "channel TEXT,title TEXT,packageName TEXT,className TEXT,download_msg TEXT"
                + ",download_title TEXT,status TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS quality_app (_id INTEGER PRIMARY KEY,"
                + "title TEXT,packageName TEXT,className TEXT,download_msg TEXT"
                + ",icon_url TEXT,app_url TEXT"
                + ",app_version INTEGER NOT NULL DEFAULT 0,package_id INTEGER NOT NULL DEFAULT 0"
                + ",is_default INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade discards all existing items_operation rows, whatever the old version was.
        db.execSQL("DROP TABLE IF EXISTS items_operation");
        db.execSQL("CREATE TABLE IF NOT EXISTS items_operation (_id INTEGER PRIMARY KEY,"
                + "channel TEXT,title TEXT,packageName TEXT,className TEXT,download_msg TEXT"
                + ",download_title TEXT,status TEXT);");
        upgradeQualityAppTable(db, oldVersion, newVersion);
    }

    /**
     * Left empty so that opening a database stored at a higher version keeps its schema, instead
     * of the default SQLiteOpenHelper behaviour of throwing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void upgradeQualityAppTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database has no quality_app table, so it is created whole, already including
        // is_default.
        if (oldVersion < 2) {
            LauncherDBHelper.executeSql(db, "CREATE TABLE IF NOT EXISTS quality_app (_id INTEGER PRIMARY KEY,"
                    + "title TEXT,packageName TEXT,className TEXT,download_msg TEXT"
                    + ",icon_url TEXT,app_url TEXT"
                    + ",app_version INTEGER NOT NULL DEFAULT 0,package_id INTEGER NOT NULL DEFAULT 0"
                    + ",is_default INTEGER NOT NULL DEFAULT 0);");
        }
        // A version 2 database has quality_app without is_default, so only that column is added,
        // and existing rows get 0.
        if (oldVersion == 2) {
            LauncherDBHelper.executeSql(db, "ALTER TABLE quality_app ADD COLUMN "
                    + "is_default INTEGER NOT NULL DEFAULT 0;");
        }
    }
}
