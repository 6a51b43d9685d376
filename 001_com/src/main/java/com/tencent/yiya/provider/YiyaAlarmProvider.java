/*
 * Exposes the alarms table through a content provider for the authority in AlarmContract,
 * accepting either the table URI or a row URI of the form table/<id>. query, update and delete
 * pass through resolveSelection, which turns a row URI into an _id condition joined with any
 * caller selection and rejects unknown URIs with IllegalArgumentException before the database is
 * touched. Writes notify observers of the URI used, and query registers its cursor on that URI so
 * those notifications reach it.
 */
package com.tencent.yiya.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class YiyaAlarmProvider extends ContentProvider {

    /**
     * Maps the table name to CODE_LISTS and table/<number> to CODE_LIST_ID; the # wildcard matches
     * only numeric segments, so the id placed into SQL is digits.
     */
    private static final UriMatcher uriMatcher;

    private static final int CODE_LISTS = 1;
    private static final int CODE_LIST_ID = 2;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AlarmContract.AUTHORITY, YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM, CODE_LISTS);
        uriMatcher.addURI(AlarmContract.AUTHORITY, YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM + "/#", CODE_LIST_ID);
    }

    private YiyaAlarmProvider$AlarmDatabase database;

    @Override
    public boolean onCreate() {
        database = new YiyaAlarmProvider$AlarmDatabase(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        selection = resolveSelection(uri, selection);

        // A projection of exactly [_count] is replaced with COUNT(*) AS _count, returning one row
        // holding the number of matches. Any other projection gets a sort by hour then minutes
        // when the caller gives no order.
        if (projection == null || projection.length != 1 || !projection[0].equals(BaseColumns._COUNT)) {
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "hour, minutes ASC";
            }
        } else {
            projection = countProjection;
        }

        final SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.query(YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI accepts inserts; a row URI such as table/5 is rejected.
        if (uriMatcher.match(uri) != CODE_LISTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = database.getWritableDatabase();
        long rowId = db.insert(YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a positive id means success and yields
        // the row URI table/<id>.
        if (rowId > 0) {
            Uri insertUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        selection = resolveSelection(uri, selection);

        SQLiteDatabase db = database.getWritableDatabase();
        int count = db.delete(YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM, selection, selectionArgs);
        // Notifies even when no row was deleted, whereas update notifies only when at least one
        // row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        selection = resolveSelection(uri, selection);

        SQLiteDatabase db = database.getWritableDatabase();
        int count = db.update(YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Return a string that identifies the MIME type
        // for a Content Provider URI

        String type;
        switch (uriMatcher.match(uri)) {
        case CODE_LISTS:
            type = YiyaAlarmProvider$AlarmDatabase.DIR_TYPE_ALARM;
            break;
        case CODE_LIST_ID:
            type = YiyaAlarmProvider$AlarmDatabase.ITEM_TYPE_ALARM;
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    private static String resolveSelection(Uri url, String selection) {
        String where = selection;
        int code = uriMatcher.match(url);
        switch (code) {
        case CODE_LISTS:
            break;
        // For table/7 the last path segment 7 becomes _id=7 and is joined with the caller's
        // selection.
        case CODE_LIST_ID:
            where = combineSelections(BaseColumns._ID + "=" + url.getLastPathSegment(), where);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + url);
        }
        return where;
    }

    /**
     * Example: _id=5 with caller selection enabled=1 gives (_id=5) AND (enabled=1), and an empty
     * caller selection gives just _id=5. The parentheses keep an OR in the caller's clause from
     * widening the id test.
     */
    private static String combineSelections(String idSelection, String callerSelection) {
        if (!TextUtils.isEmpty(idSelection)) {
            return TextUtils.isEmpty(callerSelection) ? idSelection : "(" + idSelection + ") AND (" + callerSelection + ")";
        }
        return callerSelection;
    }

    /** The earliest enabled alarm that is not yet due; null when there is none. */
    public static YiyaAlarm getNextAlarm(android.content.ContentResolver resolver) {
        return AlarmDatabase.getNextAlarm(resolver, System.currentTimeMillis());
    }

    /**
     * Used by query instead of a [_count] projection, so callers can count matching rows through
     * the provider.
     */
    private static final String[] countProjection =
        new String[] { "COUNT(*) AS " + BaseColumns._COUNT };
}
