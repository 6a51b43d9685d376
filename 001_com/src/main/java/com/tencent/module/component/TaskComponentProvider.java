/*
 * Serves one SQLite database through the ContentProvider contract. Every operation builds a
 * UriQueryParams from the request URI, plus the selection and arguments where given, and runs
 * against the writable database of the helper made in onCreate. Writes that change rows call
 * sendNotify, which broadcasts on the request URI unless its notify parameter says otherwise.
 * Queries register that same URI on the returned cursor, so observers of a query hear about later
 * writes. Bulk inserts run as a single transaction.
 */
package com.tencent.module.component;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class TaskComponentProvider extends ContentProvider {
    /**
     * The two URIs differ only in the notify parameter that sendNotify reads, so a caller picks
     * one of them to decide whether its writes notify observers.
     */
    public static final Uri CONTENT_URI_NOTIFY    = Uri.parse("content://com.tencent.qqlauncher.TaskComponent/taskcomponent?notify=true");
    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://com.tencent.qqlauncher.TaskComponent/taskcomponent?notify=false");

    /**
     * Set in onCreate, which the framework runs before any other operation here; every method
     * reads it without a null check.
     */
    private SQLiteOpenHelper openHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        
        UriQueryParams params = new UriQueryParams(uri, selection, selectionArgs);

        SQLiteDatabase widgetDb = openHelper.getWritableDatabase();

        deleted = widgetDb.delete(params.table, params.selection, params.selectionArgs);
        // A delete that matches no rows sends no notification.
        if (deleted > 0) sendNotify(uri);
                
        return deleted;
    }

    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        // A missing parameter counts as a request to notify, so only an explicit value other than
        // "true", such as "false", suppresses the broadcast.
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        UriQueryParams params = new UriQueryParams(uri);

        SQLiteDatabase widgetDb = openHelper.getWritableDatabase();

        long newRowId = widgetDb.insert(params.table, null, values);
        // A failed insert returns -1, and a row id of 0 is treated as a failure too; either way
        // the method returns null and notifies no one.
        if (newRowId <= 0) return null;
        sendNotify(uri);

        // The new row id is appended as a path segment and the query is kept; row 7 on
        // CONTENT_URI_NOTIFY gives ".../taskcomponent/7?notify=true".
        uri = ContentUris.withAppendedId(uri, newRowId);

        return uri;
    }

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        UriQueryParams params = new UriQueryParams(uri, selection, selectionArgs);
        
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(params.table);

        SQLiteDatabase widgetDb = openHelper.getWritableDatabase();
        
        Cursor cursor = qb.query(widgetDb, projection, params.selection, params.selectionArgs, null, null, sortOrder);
        // Registering the request URI ties this cursor to the notifyChange calls that sendNotify
        // makes on the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriQueryParams params = new UriQueryParams(uri, selection, selectionArgs);
        
        SQLiteDatabase widgetDb = openHelper.getWritableDatabase();
        
        int rowsAffected = widgetDb.update(params.table, values, params.selection,
                params.selectionArgs);
        if (rowsAffected > 0) sendNotify(uri);

        return rowsAffected;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numValues = values.length;
        UriQueryParams params = new UriQueryParams(uri);

        SQLiteDatabase widgetDb = openHelper.getWritableDatabase();

        // All rows go into one transaction, so a failure part way through leaves none of them
        // stored.
        widgetDb.beginTransaction();
        try {
            for (int i = 0; i < numValues; i++) {
                long newRowId = widgetDb.insert(params.table, null, values[i]);
                
                if (newRowId < 0) {
                    // Returning here skips setTransactionSuccessful, so the finally block rolls
                    // back every row this call already inserted. The caller gets 0 whatever the
                    // position of the failing row.
                    return 0;
                }
            }
            widgetDb.setTransactionSuccessful();
        } finally {
            widgetDb.endTransaction();
        }
        // Unlike insert, a successful bulk insert sends no change notification.
        return values.length;
    }
}
