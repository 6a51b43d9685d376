package com.tencent.qlauncher.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** A content query through the context's resolver, in the argument order of ContentResolver.query. */
public final class CursorQueryHelper {
    private CursorQueryHelper() {
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
