/*
 * Serves the search.db tables to content resolver callers, turning each request Uri into a table
 * name and passing selection, values and order straight to SQLiteDatabase. The UriMatcher maps a
 * path to an integer code and getTable maps that code to a table. A Uri whose path matches nothing
 * yields no table, and the operation does nothing: delete and update return 0, insert and query
 * return null. The database helper is created once in onCreate and shared by all four operations.
 */
package com.tencent.tms.search.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tms.search.util.PackageNames;
import com.tencent.tms.search.util.SearchLog;

/**
 * 
 * @Description:search数据库提供者
 *
 */
public class SearchProvider extends ContentProvider {

    /**
     * Built from PackageNames.packageName, while getAppUri and getHistoryUri use the calling
     * context's package name; the two agree only when those names are equal.
     */
    public static final String authority = PackageNames.packageName + ".db.SearchProvider";
    /**
     * Has no path segment, so it matches no registered code and getTable returns null for it.
     */
    public static final Uri searchUri = Uri.parse("content://" + authority);
    public static final Uri widgetHistoryUri = Uri.parse("content://" + authority + "/widget_keyword_search_history");
    /**
     * The path is hot_word, but getTable maps it to the table hot_words.
     */
    public static final Uri hotWordUri = Uri.parse("content://" + authority + "/hot_word");

    private SearchDBHelper dbHelper;

    static final int SEARCH_HISTORY = 1;
    static final int SEARCH_APP = 2;
    static final int WIDGET_KEYWORD_SEARCH_HISTORY = 3;
    static final int HOT_WORD = 4;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /*
     * uri match pattern
     */
    static {
        uriMatcher.addURI(authority, "search_history", SEARCH_HISTORY);
        uriMatcher.addURI(authority, "search_app", SEARCH_APP);
        uriMatcher.addURI(authority, "widget_keyword_search_history", WIDGET_KEYWORD_SEARCH_HISTORY);
        uriMatcher.addURI(authority, "hot_word", HOT_WORD);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new SearchDBHelper(getContext());
        return true;
    }
    
    public static Uri getAppUri(Context context) {
        Uri mAppUri = Uri.parse("content://" + context.getPackageName() + ".db.SearchProvider"  + "/search_app");
        SearchLog.info("SearchProvider", "getAppUri in mAppUri=" + mAppUri);
        return mAppUri;
    }
    
    public static Uri getHistoryUri(Context context) {
        Uri mHistoryUri = Uri.parse("content://" + context.getPackageName() + ".db.SearchProvider"  + "/search_history");
        SearchLog.info("SearchProvider", "getHistoryUri in mAppUri=" + mHistoryUri);
        return mHistoryUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String table = getTable(uri);
            if (!TextUtils.isEmpty(table)) {
                ret = db.delete(table, selection, selectionArgs);
            }
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retUri = null;
        if (dbHelper != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String table = getTable(uri);
            long id = 0;
            if (!TextUtils.isEmpty(table)) {
                id = db.insert(table, null, values);
            }
            // SQLiteDatabase.insert returns -1 on failure, and an unresolved table leaves id at 0,
            // so either case returns null; a new id of 12 on the hot word Uri gives a Uri ending
            // in hot_word/12.
            if (id > 0) {
                retUri = ContentUris.withAppendedId(uri, id);
            }
        }
        return retUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Relies on onCreate having set dbHelper; reads also go through the writable database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        if (!TextUtils.isEmpty(table)) {
            cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        if (!TextUtils.isEmpty(table)) {
            ret = db.update(table, values, selection, selectionArgs);
        }
        return ret;
    }
    
    private static String getTable(Uri uri) {
        String table = null;
        if (uri != null) {
            // A Uri that matches no pattern gives UriMatcher.NO_MATCH, which no case handles, so
            // table stays null.
            int tableIndex = uriMatcher.match(uri);
            SearchLog.info("SearchProvider", "getTable in uri=" + uri);
            SearchLog.info("SearchProvider", "getTable in match=" + tableIndex);
            switch (tableIndex) {
            case SEARCH_HISTORY:
                table = "search_history";
                break;
            case SEARCH_APP:
                table = "search_app";
                break;
            case WIDGET_KEYWORD_SEARCH_HISTORY:
                table = "widget_keyword_search_history";
                break;
            case HOT_WORD:
            	table = "hot_words";
            	break;
            }
        }
        return table;
    }
}
