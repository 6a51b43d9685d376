/*
 * Exposes two SQLite tables, items and setting, through a ContentProvider. Each content URI is
 * matched to a table name and passed to OrderDatabaseHelper for query, insert, update and delete.
 * Failures in these calls are caught and logged, so callers get a null cursor, a null URI or a
 * zero count instead of an exception. applyBatch runs every operation inside one transaction on
 * the helper's writable database. Each operation calls back into the single-row methods of this
 * provider.
 */
package com.tencent.qlauncher.order.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.util.Log;

import com.tencent.qlauncher.order.util.DebugUtils;

import java.util.ArrayList;

public class QLauncherOrderProvider extends ContentProvider {

    /**
     * Path items maps to code 0 and path setting to code 1 under the one authority; any other URI
     * matches as UriMatcher.NO_MATCH and hits no case in the switches below.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.tencent.qlauncher.order.provider", "items", 0);
        uriMatcher.addURI("com.tencent.qlauncher.order.provider", "setting", 1);
    }

    private OrderDatabaseHelper helper;

    @Override
    public boolean onCreate() {
        // Reports success unconditionally; the helper is the only state, and every call on this
        // provider shares it.
        helper = OrderDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        String table = null;

        // With no helper or a null URI, the query is skipped and null is returned.
        if ((helper != null) && (uri != null)) {
            // Map the URI to its table.
            final int match = uriMatcher.match(uri);
            switch (match) {
                case 0:
                    table = "items";
                    break;
                case 1:
                    table = "setting";
                    break;
            }

            // Any exception from the helper is logged with its stack trace and the method returns
            // null, so callers must handle a null cursor.
            try {
                // Run query
                c = helper.query(table, projection, selection,
                        selectionArgs, sortOrder);
            } catch (final Exception e) {
                DebugUtils.logError("QLauncherOrderProvider", "query()... e = " + Log.getStackTraceString(e));
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        long rowId = 0;

        final int match = uriMatcher.match(uri);
        try {
            switch (match) {
                case 0:
                    rowId = helper.insert("items", contentvalues);
                    break;
                case 1:
                    rowId = helper.insert("setting", contentvalues);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A row id of zero or below yields null, whether it came from the helper, from a URI that
        // matched neither table, or from an insert that threw; for row id 7 the result is the
        // given URI with /7 appended.
        if (rowId <= 0) {
            return null;
        } else {
            return ContentUris.withAppendedId(uri, rowId);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Unmatched URIs and caught exceptions both leave the count at 0.
        int count = 0;
        final int match = uriMatcher.match(uri);
        switch (match) {
            case 0:
                try {
                    count = helper.delete("items", where, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    count = helper.delete("setting", where, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String where,
            String[] whereArgs) {
        // As in delete, the count stays 0 when the URI matches no table or the helper throws.
        int count = 0;
        final int match = uriMatcher.match(uri);
        switch (match) {
            case 0:
                try {
                    count = helper.update("items", contentvalues, where, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    count = helper.update("setting", contentvalues, where, whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList operations)
            throws OperationApplicationException {
        // Results are filled in order, so ContentProviderOperation.apply can read earlier results
        // by index for back-references.
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        SQLiteDatabase db = helper.getWritableDatabase();
        // All operations share this transaction, which commits only if setTransactionSuccessful is
        // reached.
        db.beginTransaction();
        try {
            int count = 0;
            try {
                for (int i = 0; i < numOperations; i++) {
                    results[i] =
                            ((ContentProviderOperation) operations.get(i)).apply(this, results, i);

                    // Let other threads use the database every 20 operations.
                    if (count >= 20) {
                        // count first reaches 20 at i = 20, then at i = 40, 60 and so on;
                        // yieldIfContendedSafely may commit the work so far and restart the
                        // transaction when another thread is waiting for the database.
                        db.yieldIfContendedSafely();
                        count = 0;
                    }
                    count++;
                }
                // Reached only when every operation applied without an exception.
                db.setTransactionSuccessful();
            } catch (final SQLiteDiskIOException e) {
                // A disk I/O failure is logged and the transaction ends unmarked, so its
                // uncommitted work is rolled back; the results array is still returned, with null
                // slots for operations that never ran, while other exceptions propagate after the
                // finally block.
                DebugUtils.logError("QLauncherOrderProvider", Log.getStackTraceString(e));
            }
        } finally {
            try {
                // endTransaction runs on every path, and its own failure is logged rather than
                // thrown.
                db.endTransaction();
            } catch (final Exception e) {
                DebugUtils.logError("QLauncherOrderProvider", Log.getStackTraceString(e));
            }
        }
        return results;
    }

}
