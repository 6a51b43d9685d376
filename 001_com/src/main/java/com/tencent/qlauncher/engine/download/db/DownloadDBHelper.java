package com.tencent.qlauncher.engine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download tasks' table "new_download", one row per task with the columns DownloadTaskDao
 * reads and writes.
 */
final class DownloadDBHelper extends SQLiteOpenHelper {

    DownloadDBHelper(Context context) {
        super(context, "new_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS new_download ("
                + "task_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "task_title TEXT, "
                + "task_file_name TEXT, "
                + "task_dir_path TEXT, "
                + "task_file_size INTEGER DEFAULT 0, "
                + "task_url TEXT, "
                + "task_status INTEGER DEFAULT 0, "
                + "task_model_type TEXT, "
                + "task_md5 TEXT, "
                + "task_percent INTEGER DEFAULT 0, "
                + "task_error_code INTEGER DEFAULT 0, "
                + "task_downloaded_size INTEGER DEFAULT 0, "
                + "task_create_time INTEGER DEFAULT 0, "
                + "task_last_modify_time INTEGER DEFAULT 0, "
                + "task_model_name TEXT, "
                + "task_priority INTEGER DEFAULT 0, "
                + "task_download_type INTEGER DEFAULT 1, "
                + "task_icon_url TEXT, "
                + "task_extra_data TEXT, "
                + "package_name TEXT, "
                + "class_name TEXT, "
                + "action TEXT, "
                + "task_flags INTEGER DEFAULT 0);");
        db.execSQL("CREATE INDEX IF NOT EXISTS new_download_url ON new_download (task_url);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
