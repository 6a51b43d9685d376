/*
 * Opens the remote process's SQLite database and offers thin wrappers, keyed by table name, for
 * query, insert, update, delete and transactions. The one report table stores every column as
 * text. Each wrapper fetches the database again, so the first call creates the file and table
 * through onCreate.
 */
package com.tencent.remote.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 远程进程的数据库：push 消息处理结果的汇报表 report（RemoteProvider 按表名读写）。
 */
public final class QubeRemoteDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "qube_remote.db";
    private static final int DB_VERSION = 1;

    public QubeRemoteDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS report (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " msg_type TEXT, cmd_type TEXT, req_seq TEXT, result TEXT, create_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the report table with all its rows and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS report");
        onCreate(db);
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // There is no grouping or having clause, and the table name is used exactly as the caller
        // gives it.
        return getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    public void beginTransaction() {
        // Call beginTransaction, then setTransactionSuccessful, then endTransaction, all on one
        // thread; ending without the success mark rolls the work back.
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
