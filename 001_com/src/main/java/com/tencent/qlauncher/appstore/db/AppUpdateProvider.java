/*
 * Exposes the "appupdate" table of the AppUpdateDbHelper database through a content provider with
 * one URI, CONTENT_URI. Every operation first matches the URI. For any other URI, query and insert
 * return null, and delete, update and bulkInsert return 0 without touching the table. bulkInsert
 * puts all rows in one transaction and periodically yields the lock to other database users.
 */
package com.tencent.qlauncher.appstore.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;

import com.tencent.qlauncher.common.AppConstants;

import qrom.component.log.QRomLog;

public class AppUpdateProvider extends ContentProvider {

    private static final String AUTHORITY = AppConstants.PACKAGE_NAME + ".appstore.db.AppUpdateProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "appupdate");

    private static final int TABLE_UPDATE_INT = 0;

    private AppUpdateDbHelper dbHelper;

    /**
     * Only the "appupdate" path is registered, as code 0; all other URIs match NO_MATCH.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "appupdate", TABLE_UPDATE_INT);   //update
    }

    @Override
    public boolean onCreate() {
        // The helper gets this provider as well as the context.
        dbHelper = new AppUpdateDbHelper(this, this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        // A writable handle is opened even for reads.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (match) {
            case TABLE_UPDATE_INT:
                // The projection and sortOrder arguments are not passed on, so rows come back with
                // all columns and in no set order.
                cursor = db.query("appupdate", null, selection, selectionArgs, null, null, null);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;
        switch (match) {
            case TABLE_UPDATE_INT:
                rowId = db.insert("appupdate", null, values);
                break;
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a URI such
        // as CONTENT_URI/5.
        if (rowId > 0) {
            result = ContentUris.withAppendedId(uri, rowId);
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        switch (match) {
            case TABLE_UPDATE_INT:
                num = db.delete("appupdate", selection, selectionArgs);
                break;
        }
        return num;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int num = 0;
        switch (match) {
            case TABLE_UPDATE_INT:
                num = db.update("appupdate", values, selection, selectionArgs);
                break;
        }
        return num;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = uriMatcher.match(uri);
        int rows = 0;

        switch (match) {
            case TABLE_UPDATE_INT:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    int count = 0;
                    int numValues = values.length;
                    for (int i = 0; i < numValues; i++) {
                        db.insert("appupdate", null, values[i]);
                        // count is checked before it is incremented, so the first yield comes
                        // after the insert at index 20, and later ones after indices 40, 60 and so
                        // on.
                        if (count >= 20) {
                            db.yieldIfContendedSafely();
                            count = 0;
                        }
                        count++;
                    }
                    // Reports the number of supplied rows, whatever id each individual insert
                    // returned.
                    rows = values.length;
                    db.setTransactionSuccessful();
                } catch (SQLiteDiskIOException e) {
                    QRomLog.e("UpadateProvider", e);
                } finally {
                    db.endTransaction();
                }
                break;
        }
        return rows;
    }
}
