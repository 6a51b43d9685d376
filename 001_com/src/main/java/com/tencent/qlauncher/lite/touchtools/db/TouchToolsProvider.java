/*
 * Exposes seven SQLite tables, reached through TouchToolsDBHelper, behind one content authority.
 * Each CRUD method maps the request URI to a table name with the static UriMatcher. It then runs
 * the matching SQLiteDatabase call and passes the caller's projection, selection, arguments and
 * values through unchanged. A URI that matches no path leaves the table name null, and the method
 * returns 0 or null without touching the database. The static get*Uri helpers build the URIs that
 * the DAO classes use.
 */
package com.tencent.qlauncher.lite.touchtools.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;

public class TouchToolsProvider extends ContentProvider {
    /**
     * The provider authority
     */
    public static final String authority = AppConstants.PACKAGE_NAME + ".db.TouchToolsProvider";
    /**
     * The content Uri
     */
    public static final Uri contentUri = Uri.parse("content://" + authority);
    /**
     * The URI matcher
     */
    private static final UriMatcher uriMatcher;

    static {
        // Unregistered paths give NO_MATCH, which getTableName turns into a null table name. Codes
        // 1 to 7 here must agree with the cases in getTableName.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "touch_app", 1);
        uriMatcher.addURI(authority, "touch_setting", 2);
        uriMatcher.addURI(authority, "touch_panelitem", 3);
        uriMatcher.addURI(authority, "touch_useappitem", 4);
        uriMatcher.addURI(authority, "touch_panelitemsec", 5);
        uriMatcher.addURI(authority, "touch_floatview_hide", 6);
        uriMatcher.addURI(authority, "touch_optmsg_showed", 7);
    }

    /**
     * The database helper
     */
    private TouchToolsDBHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is created here; each request below asks it for the writable database.
        dbHelper = new TouchToolsDBHelper(getContext());
        return true;
    }

    /**
     * Get content uri of touch setting
     */
    public static Uri getSettingUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".db.TouchToolsProvider/touch_setting");
    }

    /**
     * Get content uri of touch float panel item
     */
    public static Uri getPanelItemUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".db.TouchToolsProvider/touch_panelitem");
    }

    /**
     * Get content uri of used app items
     */
    public static Uri getUseAppItemUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".db.TouchToolsProvider/touch_useappitem");
    }

    /**
     * Get content uri of touch optimize showed messages
     */
    public static Uri getOptMsgShowedUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".db.TouchToolsProvider/touch_optmsg_showed");
    }

    /**
     * Get content uri of second page touch float panel item
     */
    public static Uri getPanelItemSecUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".db.TouchToolsProvider/touch_panelitemsec");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        if (dbHelper == null) {
            return count;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        if (!TextUtils.isEmpty(tableName)) {
            // A null selection deletes all rows, which is how the DAOs replace a table's contents.
            count = db.delete(tableName, selection, selectionArgs);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri mUri = null;
        if (dbHelper == null) {
            return mUri;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        long rowID = 0;
        if (!TextUtils.isEmpty(tableName)) {
            rowID = db.insert(tableName, null, values);
        }
        // SQLiteDatabase.insert returns -1 on failure, and rowID stays 0 for an unknown URI;
        // either case yields null. A new row 5 on the panel item URI yields .../touch_panelitem/5.
        if (rowID > 0) {
            mUri = ContentUris.withAppendedId(uri, rowID);
        }

        return mUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        Cursor c = null;
        if (!TextUtils.isEmpty(tableName)) {
            // Only projection, selection, arguments and sort order pass through; grouping and
            // having are always null.
            c = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        int rowCount = 0;
        if (!TextUtils.isEmpty(tableName)) {
            // Returns the number of rows changed, and 0 when the URI maps to no table.
            rowCount = db.update(tableName, values, selection, selectionArgs);
        }

        return rowCount;
    }

    /**
     * Maps a URI to its table through the matcher codes registered in the static block. A null or
     * unmatched URI gives null, and each caller checks for that with TextUtils.isEmpty before
     * using the database.
     */
    private static String getTableName(Uri uri) {
        String tableName = null;
        if (uri == null)
            return tableName;

        switch (uriMatcher.match(uri)) {
            case 1 :
                tableName = "touchtools_app";
                break;
            case 2 :
                tableName = "touchtools_setting";
                break;
            case 3 :
                tableName = "touchtools_panelitem";
                break;
            case 4 :
                tableName = "touchtools_useappitem";
                break;
            case 5 :
                tableName = "touchtools_panelitemsec";
                break;
            case 6 :
                tableName = "touchtools_floatviewhide";
                break;
            case 7 :
                tableName = "touchtools_optmsgshowed";
                break;
            default :
                break;
        }

        return tableName;
    }

}
