/*
 * Exposes the download table through a content provider. Each call matches the URI, opens the
 * database through DownloadDBHelper and passes selection, values and sort order straight to the
 * matching SQLiteDatabase method. Only the "download" path under the provider's authority is
 * accepted; any other URI throws UnsupportedOperationException.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {

    private static final Uri BASE_URI = Uri.parse("content://com.tencent.qlauncher.db.DownloadProvider.qqlauncher");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "download");

    private static final int DOWNLOAD = 1;

    /**
     * Maps the authority plus the "download" path to DOWNLOAD. A URI with a row id appended does
     * not match this pattern and is rejected.
     */
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.tencent.qlauncher.db.DownloadProvider.qqlauncher", "download", DOWNLOAD);
    }

    private DownloadDBHelper dbHelper = null;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is created or opened on the first
        // getWritableDatabase call.
        dbHelper = new DownloadDBHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = uriMatcher.match(uri);
        // The writable database is used for reads too, so even a first query can create the
        // database file.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (code) {
            case DOWNLOAD:
                return db.query("download", projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (code) {
            case DOWNLOAD:
                // The new row id is appended to the request URI. db.insert returns -1 on failure,
                // which yields a URI ending in -1 rather than an exception.
                return ContentUris.withAppendedId(uri, db.insert("download", null, values));
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (code) {
            case DOWNLOAD:
                return db.delete("download", selection, selectionArgs);
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (code) {
            case DOWNLOAD:
                return db.update("download", values, selection, selectionArgs);
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
    }

}
