/*
 * Exposes two SQLite tables, search_history and search_app, through a content provider whose URIs
 * are built from the package name. Each call gets the database from the helper made in onCreate
 * and maps the URI to a table with getTableName. When the URI matches neither table the call does
 * nothing: delete and update return 0, insert returns null and query returns a null cursor.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.common.AppConstants;

public class SearchProvider extends ContentProvider
{
	public static final String AUTHORITY   = AppConstants.PACKAGE_NAME + ".db.SearchProvider";
	public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/search_history");
	public static final Uri APP_URI = Uri.parse("content://" + AUTHORITY + "/search_app");
	/**
	 * Unmatched URIs give -1; codes 1 and 2 are turned into table names in getTableName, so both
	 * places must change together.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	
	static
	{
		URI_MATCHER.addURI(AUTHORITY, "search_history", 1);
		URI_MATCHER.addURI(AUTHORITY, "search_app", 2);
	}
	private SearchDBHelper dbHelper;

	public boolean onCreate() {
		this.dbHelper = new SearchDBHelper(getContext()) ;
		return true;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		if (this.dbHelper != null) {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			String tab = getTableName(uri);
			if (!TextUtils.isEmpty(tab)) {
				result = db.delete(tab, selection, selectionArgs);
			}
		}
		return result;
	}
	
	public String getType(Uri uri) {
		return null;
	}
	
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		if (this.dbHelper != null) {
			long rowId = 0L;
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			String table = getTableName(uri);
			if (!TextUtils.isEmpty(table)) {
				rowId = db.insert(table, null, values);
			}
			if (rowId > 0L) {
				result = ContentUris.withAppendedId(uri, rowId);
			}
		}
		return result;
	}
	
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String table = getTableName(uri);
		Cursor cursor = null;
		if (!TextUtils.isEmpty(table)) {
			cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		}
		return cursor;
	}
	
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String table = getTableName(uri);
		int result = 0;
		if (!TextUtils.isEmpty(table)) {
			result = db.update(table, values, selection, selectionArgs);
		}
		return result;
	}
	
	/**
	 * A null URI or any path other than the two registered ones gives null, which callers test
	 * with TextUtils.isEmpty.
	 */
	private static String getTableName(Uri uri) {
		String table = null;
		if (uri == null) {
			return table;
		}
		switch (URI_MATCHER.match(uri)) {
		case 1:
			table = "search_history";
			break;
		case 2:
			table = "search_app";
		}
		return table;
	}
	
}
