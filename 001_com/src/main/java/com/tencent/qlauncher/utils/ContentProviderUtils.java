/*
 * Obtains a ContentProviderClient for a Uri and can run a query through it. On JELLY_BEAN and
 * later the unstable-client method of ContentResolver is looked up by reflection and kept in a
 * static field that both methods share; older releases call acquireContentProviderClient directly.
 * queryProvider acquires, queries and releases the client in one call, while acquireProviderClient
 * hands the client back and leaves releasing it to the caller.
 */
package com.tencent.qlauncher.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Method;

public final class ContentProviderUtils {
    /**
     * Reflective handle shared by both methods; it stays null until the first lookup on API 16 or
     * later succeeds, and is then reused.
     */
    private static Method unstableClientMethod = null;

    /**
     * Acquire a ContentProviderClient for the given uri. On API 16 and above the
     * unstable client is obtained through reflection; any failure yields null.
     */
    public static ContentProviderClient acquireProviderClient(Context context, Uri uri) {
        ContentProviderClient contentProviderClient = null;
        if (context == null) {
            return contentProviderClient;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                if (unstableClientMethod == null) {
                    unstableClientMethod = ContentResolver.class.getMethod("acquireUnstableContentProviderClient", new Class[]{Uri.class});
                }
                if (unstableClientMethod != null) {
                    // invoke returns Object, hence the cast; an exception thrown inside the
                    // invoked method also lands in the catch below, leaving the client null.
                    contentProviderClient = (ContentProviderClient) unstableClientMethod.invoke(context.getContentResolver(), uri);
                }
            } catch (Throwable e) {
            }
        } else {
            // Fallback for older SDKs
            contentProviderClient = context.getContentResolver().acquireContentProviderClient(uri);
        }
        return contentProviderClient;
    }

    /**
     * Query the content provider with automatic release on the ContentProviderClient,
     * see acquireProviderClient above
     */
    public static Cursor queryProvider(Context context, Uri uri, String[] projection,
                                       String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (context == null) {
            return cursor;
        }
        ContentProviderClient contentProviderClient = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                if (unstableClientMethod == null) {
                    unstableClientMethod = ContentResolver.class.getMethod("acquireUnstableContentProviderClient", new Class[]{Uri.class});
                }
                if (unstableClientMethod != null) {
                    contentProviderClient = (ContentProviderClient) unstableClientMethod.invoke(context.getContentResolver(), uri);
                }
            } catch (Throwable e) {
            }
        } else {
            // Fallback for older SDKs
            contentProviderClient = context.getContentResolver().acquireContentProviderClient(uri);
        }
        // With no client there is nothing to query, so the method returns null.
        if (contentProviderClient != null)
            try {
                cursor = contentProviderClient.query(uri, projection, selection, selectionArgs, sortOrder);
            } catch (Throwable e) {
            } finally {
                // Release runs whether the query returned or threw, so this method never keeps the
                // client; a failed query leaves the cursor null.
                contentProviderClient.release();
            }
        return cursor;
    }
}
