/*
 * Exposes a theme database through content URIs by mapping each registered path to a numeric code
 * and each code to one table, except one path whose rows are built in memory from themes with a
 * status of at least one. Query, insert, delete and update each switch on the matcher code and
 * throw UnsupportedOperationException for any code they don't handle. After a write, most paths
 * notify observers of the caller's URI through the application's content resolver. The download
 * table's delete and update return at once without notifying. The helper created in onCreate backs
 * every database access.
 */
package com.tencent.qlauncher.theme.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;

import java.util.List;

public class ThemeDBProvider extends ContentProvider
{
    /**
     * Every public URI and every matcher entry below is built from this authority, so changing it
     * changes the paths that callers must use.
     */
    public static final String authority = AppConstants.packageName + ".theme.db.ThemeDBProvider";
    private static final Uri baseUri = Uri.parse("content://" + authority);

    /**
     * A URI that matches no entry gives NO_MATCH, which falls to the default branch of each
     * operation and throws.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public static final Uri themeUri;
    public static final Uri newOnlineThemeIdsUri;
    public static final Uri recommOptVersionUri;
    public static final Uri themeDownloadUri;

    static {
        themeUri = Uri.withAppendedPath(baseUri, "theme2");
        newOnlineThemeIdsUri = Uri.withAppendedPath(baseUri, "new_online_theme_ids");
        // This URI is parsed from a string instead of being appended to baseUri, but it yields the
        // same path that code 5 matches.
        recommOptVersionUri = Uri.parse("content://" + authority + "/theme_recomm_opt_version");
        themeDownloadUri = Uri.withAppendedPath(baseUri, "theme_download");
        uriMatcher.addURI(authority, "theme2", 1);
        // Code 3 has no table behind it. Only query serves it, through buildThemeStatusCursor, and
        // insert, delete and update throw for it.
        uriMatcher.addURI(authority, "guest_qqdownloader", 3);
        uriMatcher.addURI(authority, "new_online_theme_ids", 4);
        uriMatcher.addURI(authority, "theme_recomm_opt_version", 5);
        uriMatcher.addURI(authority, "theme_download", 7);
    }

    /**
     * The helper stays null until onCreate runs, and every operation dereferences it.
     */
    private ThemeDBHelper dbHelper = null;

    @Override
    public boolean onCreate()
    {
        this.dbHelper = new ThemeDBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder)
    {
        int match = uriMatcher.match(uri);
        Cursor result = null;

        // The readable database is opened before the switch, so this happens even for code 3 and
        // for unknown URIs.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (match)
        {
            case 1:
                result = db.query("theme2", projection, selection, selectionArgs,
                        null, null,
                        sortOrder);

                break;
            case 3:
                result = buildThemeStatusCursor(getContext());
                break;
            case 4:
                result = db.query("new_online_theme_ids", projection, selection,
                        selectionArgs, null, null,
                        sortOrder);

                break;
            case 5:
                result = db.query("theme_recomm_opt_version", projection,
                        selection, selectionArgs, null, null,
                        sortOrder);

                break;
            case 7:
                // The download path maps to a table whose name differs from its URI segment.
                result = db.query("tb_theme_download", projection,
                        selection, selectionArgs, null, null,
                        sortOrder);
                break;
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        // SQLiteDatabase.insert returns -1 when the row can't be written, and that value is
        // appended to the returned URI unchanged.
        long rowId = 0L;

        switch (match) {
            case 1:
                rowId = db.insert("theme2", null, values);
                break;
            case 4:
                rowId = db.insert("new_online_theme_ids", null, values);
                break;
            case 5:
                rowId = db.insert("theme_recomm_opt_version", null, values);
                break;
            case 7:
                rowId = db.insert("tb_theme_download", null, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
        // Observers are notified on the caller's URI, not on the returned URI that carries the new
        // row id.
        LauncherApp.getInstance().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        int count = 0;
        switch (match)
        {
            case 1:
                count = db.delete("theme2", selection, selectionArgs);
                break;
            case 4:
                count = db.delete("new_online_theme_ids", selection, selectionArgs);
                break;
            case 5:
                count = db.delete("theme_recomm_opt_version", selection, selectionArgs);
                break;
            case 7:
                // Download table changes are returned without notifying observers
                return db.delete("tb_theme_download", selection, selectionArgs);
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
        LauncherApp.getInstance().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        int count = 0;
        switch (match)
        {
            case 1:
                count = db.update("theme2", values, selection, selectionArgs);
                break;
            case 4:
                // Online theme ids are not updatable
                count = 0;
                break;
            case 5:
                count = db.update("theme_recomm_opt_version", values, selection, selectionArgs);
                break;
            case 7:
                return db.update("tb_theme_download", values, selection, selectionArgs);
            default:
                throw new UnsupportedOperationException("Unknown URI " + uri.toString());
        }
        // Code 4 also reaches this notification, although it changed nothing and reports zero
        // rows.
        LauncherApp.getInstance().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Builds a five-column cursor from the themes that ThemeDatabase returns for a status of at
     * least one. None of the provider's tables is queried directly here. The selection arguments
     * and projection of the query are ignored for this path.
     */
    private static MatrixCursor buildThemeStatusCursor(Context context)
    {
        List<ThemeInfo> queryThemes = ThemeDatabase.queryThemes("theme_status>= 1");

        String[] names = { "theme_id", "theme_package_name", "theme_version", "is_default", "theme_used" };

        MatrixCursor cursor = new MatrixCursor(names);

        for (ThemeInfo info : queryThemes)
        {
            String packageName;
            // The package column uses the preview path when one is set. Otherwise it joins a fixed
            // prefix to the theme id, so a theme with id 12 gets that prefix followed by 12.
            if (info.previewPath == null)
            {
                packageName = "com.tencent.qlauncher.theme" + info.themeId;
            }
            else
            {
                packageName = info.previewPath;
            }

            // Only the theme whose id equals the default theme id gets true in is_default. The
            // theme_used column copies the theme's enabled flag.
            if (info.themeId == ThemeConstants.defaultThemeId)
            {
                cursor.addRow(new Object[] { Integer.valueOf(info.themeId), packageName, Integer.valueOf(info.apiLevel), Boolean.valueOf(true), Boolean.valueOf(info.enabled) });
            }
            else
            {
                cursor.addRow(new Object[] { Integer.valueOf(info.themeId), packageName, Integer.valueOf(info.apiLevel), Boolean.valueOf(false), Boolean.valueOf(info.enabled) });
            }

        }

        return cursor;
    }
}
