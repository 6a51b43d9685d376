/*
 * Content provider over the behavior database. The static UriMatcher maps path segments under the
 * package-derived authority to codes, and getTableName turns those codes into table names. query,
 * insert, update and delete each open the database through the helper, run the operation and
 * report exceptions instead of throwing them. Successful writes notify observers of the affected
 * URI.
 */
package com.tencent.qlauncher.behavior.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.util.RemoteEnv;

public class BehavierHelper extends ContentProvider
{
    /**
     * The authority depends on the running package name, and every URI below and every matcher
     * entry share it.
     */
    public static final String authority = RemoteEnv.getPackageName() + ".db.Behavier";
    public static final Uri baseUri = Uri.parse("content://" + authority);
    public static final Uri userPhoneStatUri = Uri.withAppendedPath(baseUri, "user_phone_stat_table");
    public static final Uri openAppStatUri = Uri.withAppendedPath(baseUri, "open_app_stat_table");
    public static final Uri locationInfoStatUri = Uri.withAppendedPath(baseUri, "location_info_stat_table");
    public static final Uri settingsUri = Uri.withAppendedPath(baseUri, "settings");
    private static final UriMatcher uriMatcher;
    private BehavierDatabaseHelper dbHelper;
 
    static {
        // Unmatched URIs get -1, which getTableName rejects with a RuntimeException that the
        // calling method catches.
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(authority, "user_phone_stat_table", 0);
        uriMatcher.addURI(authority, "open_app_stat_table", 1);
        uriMatcher.addURI(authority, "location_info_stat_table", 2);
        uriMatcher.addURI(authority, "settings", 4);
        // Code 5 is the package/class table; code 3 is not registered.
        uriMatcher.addURI(authority, "private", 5);
    }

    /**
     * The database file is named wh_behavier; it is not opened until the first get*Database call.
     */
    public boolean onCreate() {
        dbHelper = new BehavierDatabaseHelper(getContext(), "wh_behavier");
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int type = uriMatcher.match(uri);
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String tablebName = getTableName(type);
            if (db != null) {
                // A sortOrder of "CUSTOM" makes selection the whole SQL statement and skips the
                // table mapping; otherwise a SELECT on the mapped table is built.
                if ("CUSTOM".equals(sortOrder)) {
                	cursor = db.rawQuery(selection, selectionArgs);
                } else {
                	String sql = SQLiteQueryBuilder.buildQueryString(false, tablebName, projection,selection, null, null, sortOrder, null);
                	cursor = db.rawQuery(sql, selectionArgs);
                }
            }
        } catch (Exception e) {
        	UserStatAction.reportException(e, "BehavierHelper query exception", null);
        }
        // Returns null on any error, so callers must handle a null cursor.
        return cursor;
    }

    public String getType(Uri uri) {
        return null;
    }

    /**
     * rowId stays 0 when an exception occurs, which also leads to a null return.
     */
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0L;
        try {
            int type = uriMatcher.match(uri);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tablebName = getTableName(type);
            if (db != null) {
                rowId = db.insert(tablebName, null, values);
            }
        } catch (Exception e) {
        	UserStatAction.reportException(e, "BehavierHelper insert exception", null);
        }
        Uri rowUri = null;
        // SQLiteDatabase.insert returns -1 on failure, so only positive row IDs produce a URI and
        // a change notification.
        if (rowId > 0L) {
        	rowUri = ContentUris.withAppendedId(uri, rowId);
        }
        if (rowUri != null) {
            notifyChange2(rowUri);
        }
        return rowUri;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try {
        	int type = uriMatcher.match(uri);
        	SQLiteDatabase db = dbHelper.getWritableDatabase();
        	String tablebName = getTableName(type);
        	if (db != null) {
        		count = db.delete(tablebName, selection, selectionArgs);
        		// Observers are notified only when rows were actually removed.
        		if (count > 0) {
        			notifyChange2(uri);
        		}
        	}
        } catch (Exception e) {
        	UserStatAction.reportException(e, "BehavierHelper delete exception", null);
        }
        return count;
    }

    /**
     * Follows the same flow as delete: returns the number of changed rows, or 0 on error, and
     * notifies only when that number is positive.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try {
            int type = uriMatcher.match(uri);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tablebName = getTableName(type);
            if (db != null) {
                count = db.update(tablebName, values, selection, selectionArgs);
                if (count > 0) {
                    notifyChange2(uri);
                }
            }
        } catch (Exception e) {
        	UserStatAction.reportException(e, "BehavierHelper update exception", null);
        }
        return count;
    }

    /**
     * Codes 0 and 1 share the stat table, and codes 2 and 4 share settings; any other code throws.
     */
    private static String getTableName(int type) {
        String tablebName = null;
        switch (type) {
            case 1:
            case 0:
            	tablebName = BehavierDatabaseHelper.OPEN_APP_STAT_TABLE;
                break;
            case 5:
            	tablebName = BehavierDatabaseHelper.PRIVITE_APP_TABLE;
            	break;
            case 2:
            case 4:
            	tablebName = BehavierDatabaseHelper.SETTINGS;
                break;
            default:
                throw new RuntimeException("has not table");
        }
        return tablebName;
    }

    /**
     * Notification errors are ignored, so a failed notify never fails the write that came before
     * it.
     */
    private void notifyChange2(Uri uri) {
        try {
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
        }
    }
}
