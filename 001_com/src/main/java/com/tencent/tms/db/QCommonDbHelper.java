/*
 * Content provider that exposes the two statistics tables of CommonLiteDbOpenHelper under an
 * authority derived from the remote package name. A URI path of "common" or "immediately" maps to
 * code 0 or 1. The same codes pick the table in getTableName and the URI in getUriForType, so
 * these three mappings must stay in step. Each CRUD method catches every exception, reports it
 * through UserStatAction and returns null or 0 instead of throwing. An instance comes either from
 * the system, which calls onCreate, or from getInstance, which builds one with its own helper.
 */
package com.tencent.tms.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.util.RemoteEnv;

public class QCommonDbHelper extends ContentProvider {
    /**
     * Computed once at class load from RemoteEnv, so every URI and matcher entry below shares it.
     */
    public static final String authority = RemoteEnv.getPackageName() + ".db.CommonDbHelper";
    public static final Uri baseUri = Uri.parse("content://" + authority);
    private CommonLiteDbOpenHelper dbHelper;

    // 常规数据表
    public static final Uri commonUri = Uri.withAppendedPath(baseUri, "common");
    // 立即数据表
    public static final Uri immediatelyUri = Uri.withAppendedPath(baseUri, "immediately");

    private static final UriMatcher uriMatcher;

    static {
        // Unregistered paths, including the bare baseUri, match as NO_MATCH (-1), which
        // getTableName rejects by throwing.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "common", 0);
        uriMatcher.addURI(authority, "immediately", 1);

    }

    private static QCommonDbHelper instance;

    /**
     * Creates the singleton under a class lock; the context passed on later calls is ignored.
     */
    public static QCommonDbHelper getInstance(Context context) {
        synchronized (QCommonDbHelper.class) {
            if (instance == null) {
                instance = new QCommonDbHelper(context);
            }
        }
        return instance;
    }

    public QCommonDbHelper() {
        super();
    }

    /**
     * Opens the database file "common_lite"; the helper discards the version argument and always
     * uses version 4.
     */
    private QCommonDbHelper(Context context) {
        dbHelper = new CommonLiteDbOpenHelper(context, "common_lite", 0);
    }

    /**
     * Maps 0 to commonUri and 1 to immediatelyUri. Any other type throws a RuntimeException
     * straight to the caller, because nothing here catches it.
     */
    public static final Uri getUriForType(int type) {
        Uri contentUri = null;
        switch (type) {
            case 0:
                contentUri = commonUri;
                break;
            case 1:
                contentUri = immediatelyUri;
                break;
            default:
                throw new RuntimeException("not match uri");
        }
        return contentUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        Cursor cursor = null;
        try {
            // The database is opened before the URI is checked, so an unknown URI still opens the
            // file before failing.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String table = getTableName(code);
            if (db != null) {
                // Builds a plain SELECT with no grouping or limit; rawQuery binds selectionArgs to
                // the ? placeholders in selection.
                String sqlStr = SQLiteQueryBuilder.buildQueryString(false, table,
                        projection, selection, null, null, sortOrder, null);
                cursor = db.rawQuery(sqlStr, selectionArgs);
            }
        } catch (Exception e) {
            // Any failure, including an unmatched URI, leaves cursor null for the caller.
            UserStatAction.reportException(e, "QCommonDbHelper query exception", null);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        try {
            int code = uriMatcher.match(uri);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String table = getTableName(code);
            if (db != null) {
                // 数据表操作
                id = db.insert(table, null, values);
            }
        } catch (Exception e) {
            UserStatAction.reportException(e, "QCommonDbHelper insert exception", null);
        }
        // SQLiteDatabase.insert returns -1 on failure and the catch leaves id at 0. Only a
        // positive row id yields a URI, for example .../common/7; otherwise the method returns
        // null.
        if (id > 0) {
            return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            int code = uriMatcher.match(uri);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String table = getTableName(code);
            if (db != null) {
                // 数据表操作
                count = db.delete(table, selection, selectionArgs);
            }
        } catch (Exception e) {
            UserStatAction.reportException(e, "QCommonDbHelper delete exception", null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        try {
            int code = uriMatcher.match(uri);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String table = getTableName(code);
            if (db != null) {
                // 数据表操作
                count = db.update(table, values, selection, selectionArgs);
            }
        } catch (Exception e) {
            UserStatAction.reportException(e, "QCommonDbHelper update exception", null);
        }
        return count;
    }

    private static String getTableName(int type) {
        String tabName = null;
        switch (type) {
            case 0:
                tabName = CommonLiteDbOpenHelper.TABLE_COMMON;
                break;
            case 1:
                tabName = CommonLiteDbOpenHelper.TABLE_IMMEDIATE;
                break;
            default:
                throw new RuntimeException("has not table");
        }
        return tabName;
    }

    @Override
    public boolean onCreate() {
        // The public no-argument constructor leaves dbHelper unset; this system callback fills it.
        dbHelper = new CommonLiteDbOpenHelper(getContext(), "common_lite", 0);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
