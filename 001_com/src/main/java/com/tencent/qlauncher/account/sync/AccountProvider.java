/*
 * A content provider that stores nothing: every query, type lookup and insert answers null, and
 * every delete or update reports zero rows, so the authority string is the only part other code
 * can depend on.
 */
package com.tencent.qlauncher.account.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The content authority the sync adapter syncs. The periodic sync only wakes the app, so there is
 * no data behind it.
 */
public final class AccountProvider extends ContentProvider {
    public static final String AUTHORITY = "com.tencent.qqlauncher.account.sync.provider";

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; nothing needs to be set up because no call
        // reads or writes storage.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
