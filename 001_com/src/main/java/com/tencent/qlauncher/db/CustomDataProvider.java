/*
 * Content provider for a single table, tb_custom_data, that forwards each insert, delete, update
 * and query to CustomDataDBHelper. Every operation first turns the URI into a table name through
 * getTableName and the static UriMatcher. When no name results, the helper is not called and a
 * neutral value is returned instead: 0 rows for delete and update, a null cursor for query, and
 * for insert the URI with id 0 appended. getType always returns null, so no MIME type is reported.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;

public class CustomDataProvider extends ContentProvider {
    /**
     * CONTENT_URI and the matcher entry below are both built from this authority, so all three
     * must stay in step.
     */
    public static final String AUTHORITY = AppConstants.PACKAGE_NAME + ".db.CustomDataProvider";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/tb_custom_data");

    private static final int ITEM = 0;

    private static final UriMatcher URI_MATCHER;

    private CustomDataDBHelper dbHelper;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "tb_custom_data", ITEM);
    }

    public CustomDataProvider() {
    }

    @Override
    public boolean onCreate() {
        // Built here rather than in the constructor because getContext() is only available once
        // the provider has been attached.
        dbHelper = new CustomDataDBHelper(getContext());

        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        long rowId = 0;

        if (!TextUtils.isEmpty(tableName)) {
            rowId = dbHelper.insert(tableName, values);
        }

        // For an unmatched URI rowId stays 0, so the result ends in /0. Otherwise it carries
        // whatever id dbHelper.insert returned, appended without a check.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        int rowDeleted = 0;

        if (!TextUtils.isEmpty(tableName)) {
            rowDeleted = dbHelper.delete(tableName, selection, selectionArgs);
        }
        return rowDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        int rowUpdated = 0;

        if (!TextUtils.isEmpty(tableName)) {
            rowUpdated = dbHelper.update(tableName, values, selection, selectionArgs);
        }
        return rowUpdated;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = null;
        String tableName = getTableName(uri);

        if (!TextUtils.isEmpty(tableName)) {
            cursor = dbHelper.query(tableName, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    /**
     * Returns null for a null URI or for any URI the matcher does not recognise, because NO_MATCH
     * has no case. Callers test the result with TextUtils.isEmpty before touching the helper.
     */
    private static String getTableName(Uri uri) {
        String tableName = null;

        if (null != uri) {
            int code = URI_MATCHER.match(uri);

            switch (code) {
                case (ITEM):
                    tableName = "tb_custom_data";
                    break;
            }
        }
        return tableName;
    }
}
