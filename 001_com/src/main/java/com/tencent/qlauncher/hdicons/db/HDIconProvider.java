/*
 * Serves the icons table of hd_icon.db to content resolver calls. Only the path "icons" is
 * registered, with code 1. Any other URI, including STATUS_URI, makes query, insert, update and
 * delete throw UnsupportedOperationException. applyBatch runs a list of operations inside one
 * transaction, and bulkInsert writes straight into the table without checking the URI.
 */
package com.tencent.qlauncher.hdicons.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.qlauncher.common.AppConstants;

import java.util.ArrayList;

public class HDIconProvider
        extends ContentProvider {
    /**
     * HDIconDao passes this authority to applyBatch, so batches are routed to this provider.
     */
    public static final String AUTHORITY = AppConstants.AUTHORITY_PREFIX + ".theme.HDIconProvider";

    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri ICONS_URI = Uri.withAppendedPath(BASE_URI, "icons");
    public static final Uri STATUS_URI = Uri.withAppendedPath(BASE_URI, "status");

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private HDIconProvider$HDIconSQLiteOpenHelper dbHelper;

    static {
        // Only the icons path is matched; no code is registered for the status path.
        uriMatcher.addURI(AUTHORITY, "icons", 1);
    }

    @Override
    public boolean onCreate() {
        this.dbHelper = new HDIconProvider$HDIconSQLiteOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null, so no MIME type is reported for any URI.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        int matchCode = uriMatcher.match(uri);
        // Queries also open the database as writable.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        switch (matchCode) {
            case 1:
                return db.query("icons", projection,
                        selection, selectionArgs,
                        null,
                        null,
                        orderBy);
        }
        throw new UnsupportedOperationException("Unknown URI " + uri.toString());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int matchCode = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        switch (matchCode) {
            case 1:
                // The new row id is appended to the URI; when db.insert fails it returns -1, so
                // the URI ends in -1.
                return ContentUris.withAppendedId(uri,
                        db.insert("icons", null, values));
        }
        throw new UnsupportedOperationException("Unknown URI " + uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int matchCode = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        switch (matchCode) {
            case 1:
                return db.delete("icons",
                        selection, selectionArgs);
        }
        throw new UnsupportedOperationException("Unknown URI " + uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int matchCode = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        switch (matchCode) {
            case 1:
                return db.update("icons", values,
                        selection, selectionArgs);
        }
        throw new UnsupportedOperationException("Unknown URI " + uri.toString());
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Each operation is applied through this provider's own insert, update and delete, and
        // gets the results array so it can refer back to earlier results. If one throws, the
        // transaction is never marked successful and endTransaction rolls back the work since the
        // last commit.
        int size = operations.size();
        ContentProviderResult[] results = new ContentProviderResult[size];
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            // The counter reaches 20 on the 21st operation, so the first yield comes after index
            // 20 and the next ones after every further 20 operations. A yield that finds
            // contention commits the work so far and opens a new transaction, so a later failure
            // cannot undo it.
            int yield = 0;
            for (int i = 0; i < size; i++) {
                results[i] = operations.get(i).apply(this, results, i);

                // let other threads use the database every few operations
                if (yield >= 20) {
                    db.yieldIfContendedSafely();
                    yield = 0;
                }
                yield++;
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int numValues;
        db.beginTransaction();
        try {
            int yield = 0;
            for (ContentValues cv : values) {
                db.insert("icons", null, cv);

                if (yield >= 20) {
                    db.yieldIfContendedSafely();
                    yield = 0;
                }
                yield++;
            }
            numValues = values.length;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return numValues;
    }

}
