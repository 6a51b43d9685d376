package com.tencent.tms.launcher.properties;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 读写 plus_info 表中的插件信息
 */
public class AssertConfReader {
    private static final String logTag = AssertConfReader.class.getName();

    private LibInfoDatabaseHelper dbHelper = null;

    public AssertConfReader(Context context) {
        dbHelper = new LibInfoDatabaseHelper(context);
    }

    /**
     * Returns every plus_info row whose package_screen is -1; the index argument is ignored. Never
     * returns null: on any exception it logs and returns the rows read so far, possibly none.
     */
    public final List getLibInfoByScreenIndex(int index) {
        List list = new ArrayList();
        Cursor cursor = null;
        try {
            // A writable handle is opened even though this method only reads.
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // 参数 index 不参与查询，固定查询 -1 屏
            int screen = -1;
            cursor = database.query("plus_info", null, "package_screen=?", new String[] {
                String.valueOf(screen)
            }, null, null, null);
            // Loop ends when moveToNext reports no further row; an empty result yields an empty
            // list.
            do {
                if(!cursor.moveToNext())
                    break;
                // Column indexes are looked up by name on every row; a missing column makes
                // getColumnIndex return -1 and the getter throws, which ends the read.
                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                String packageModule = cursor.getString(cursor.getColumnIndex("package_module"));
                String appName = cursor.getString(cursor.getColumnIndex("app_name"));
                int packageType = cursor.getInt(cursor.getColumnIndex("package_type"));
                int packageScreen = cursor.getInt(cursor.getColumnIndex("package_screen"));
                int cellX = cursor.getInt(cursor.getColumnIndex("package_cell_x"));
                int cellY = cursor.getInt(cursor.getColumnIndex("package_cell_y"));
                LibInfo libInfo = new LibInfo();
                libInfo.setPackageName(packageName);
                libInfo.setAppName(appName);
                libInfo.setPackageModule(packageModule);
                libInfo.setPackageScreen(packageScreen);
                libInfo.setPackageType(packageType);
                libInfo.setCellX(cellX);
                libInfo.setCellY(cellY);
                list.add(libInfo);
            } while(true);
        } catch (Exception exception) {
            QRomLog.e(logTag, (new StringBuilder()).append("AssertConfReader getLibInfoByScreenIndex exception=")
                .append(exception.getMessage()).toString());
            exception.printStackTrace();
        } finally {
            // Closed here so the cursor is released on both the normal and the exception path.
            if(cursor != null)
                cursor.close();
        }
        return list;
    }


    /**
     * Adds one row built from all seven LibInfo fields. No uniqueness check is made here, so
     * callers that want one row per slot must delete first, as LibInfoManager.saveLibInfo does.
     */
    public final void insertLibInfo(LibInfo libInfo) {
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("package_name", libInfo.getPackageName());
            values.put("app_name", libInfo.getAppName());
            values.put("package_module", libInfo.getPackageModule());
            values.put("package_type", Integer.valueOf(libInfo.getPackageType()));
            values.put("package_screen", Integer.valueOf(libInfo.getPackageScreen()));
            values.put("package_cell_x", Integer.valueOf(libInfo.getCellX()));
            values.put("package_cell_y", Integer.valueOf(libInfo.getCellY()));
            // Failures are only logged; the caller gets no signal that the row was not written.
            database.insert("plus_info", null, values);
            return;
        }catch(Exception exception) {
            QRomLog.e(logTag, (new StringBuilder()).append("AssertConfReader insert exception=")
                    .append(exception.getMessage()).toString());
            exception.printStackTrace();
        }
    }

    /**
     * Removes rows matching package name, screen and both cell coordinates; packageModule, appName
     * and packageType play no part in the match.
     */
    public final void deleteLibInfo(LibInfo libInfo) {
        try {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            // A null package name in the bound arguments leads to an exception that is logged
            // below, and nothing is deleted.
            database.delete("plus_info",
                "package_name=? AND package_screen=? AND package_cell_x=? AND package_cell_y=? ",
                new String[] {
                        libInfo.getPackageName(), String.valueOf(libInfo.getPackageScreen()),
                         String.valueOf(libInfo.getCellX()), String.valueOf(libInfo.getCellY())
                });
        } catch(Exception e) {
            QRomLog.e(logTag, (new StringBuilder()).append("AssertConfReader ckeckConflict exception=")
                .append(e.getMessage()).toString());
            e.printStackTrace();
        }
    }

    /** The plugin slot database: one plus_info row per plugin placed on a screen cell. */
    static final class LibInfoDatabaseHelper extends android.database.sqlite.SQLiteOpenHelper {
        private static final String DB_NAME = "lib_info.db";
        private static final int DB_VERSION = 1;

        LibInfoDatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS plus_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " package_name TEXT, app_name TEXT, package_module TEXT, package_type INTEGER,"
                    + " package_screen INTEGER, package_cell_x INTEGER, package_cell_y INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS plus_info");
            onCreate(db);
        }
    }
}
