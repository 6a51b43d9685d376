/*
 * Content provider exposing a single table, report, through the path report under this app's
 * authority. Every operation maps the URI to a table name with the static matcher. When the URI
 * does not match or the database helper is absent, the operation does nothing and returns null or
 * 0. Batches run inside one helper transaction.
 */
package com.tencent.remote.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;
import com.tencent.tms.remote.util.StringUtils;

import java.util.ArrayList;

public class RemoteProvider extends ContentProvider {

    public static final String authority = AppConstants.PACKAGE_NAME + ".remote.db.RemoteProvider";

    public static final Uri REPORT_URI = Uri.parse("content://" + authority + "/report");

    /**
     * Code 0 is the only registered match, and getTableName turns it into the table name.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "report", 0);
    }

    private QubeRemoteDBHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new QubeRemoteDBHelper(getContext());
        // Returning true reports the provider as loaded; the helper is created here, before any
        // query or write can reach it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (dbHelper != null) {
            String tableName = getTableName(uri);
            // Unknown URIs give a null cursor rather than an exception.
            if (!StringUtils.isEmpty(tableName)) {
                cursor = dbHelper.query(tableName, projection, selection, selectionArgs, sortOrder);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri resultUri = null;
        if (dbHelper != null) {
            long rowId = 0;
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName)) {
                rowId = dbHelper.insert(tableName, values);
            }
            // A row ID of 0 or less, from a failed insert or an unknown URI, leaves the result
            // null; otherwise the new ID is appended, for example .../report/7.
            if (rowId > 0) {
                resultUri = ContentUris.withAppendedId(uri, rowId);
            }
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        if (dbHelper != null) {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName)) {
                count = dbHelper.delete(tableName, selection, selectionArgs);
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        if (dbHelper != null) {
            String tableName = getTableName(uri);
            if (!TextUtils.isEmpty(tableName)) {
                // Returns the helper's count of changed rows, which is 0 when nothing matched or
                // the URI is unknown.
                count = dbHelper.update(tableName, values, selection, selectionArgs);

            }
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] result = null;
        if (dbHelper != null) {
            // Each operation in the batch goes through this provider's own insert, update and
            // delete. Success is marked only after all of them return, so an exception skips
            // setTransactionSuccessful while endTransaction still runs in finally.
            dbHelper.beginTransaction();
            try {
                result = super.applyBatch(operations);
                dbHelper.setTransactionSuccessful();
            } finally {
                dbHelper.endTransaction();
            }
        }
        return result;
    }

    private static String getTableName(Uri uri) {
        String tableName = null;
        if (uri != null) {
            // Returns null for a null URI or for any path other than report.
            switch (uriMatcher.match(uri)) {
                case 0: {
                    tableName = "report";
                    break;
                }
                default:
                    break;
            }
        }
        return tableName;
    }
}
