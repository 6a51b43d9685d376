/*
 * Exposes one SQLite table through a content provider: only the config path under the provider's
 * authority matches, to code 0, which getTableName maps to the table name. delete, insert, query
 * and update each open the database from the helper built in onCreate. Writes notify observers
 * only when rows actually change. Every failure, including an unmatched URI, is caught, so callers
 * get 0 rows or null rather than an exception.
 */
package com.tencent.qmasterplugin.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.tencent.qmasterplugin.db.ConfigDbHelper;

public class PluginProvider extends ContentProvider {

    public static final Uri contentUri = Uri
            .parse("content://com.tencent.plugin.ConfigProvider");

    public static final Uri configUri = Uri.withAppendedPath(contentUri,
            "config");
    
    private ConfigDbHelper mDatabaseHelper;
    private static final UriMatcher sUriMatcher;
    
    static {
        // -1 is what match returns for an unrecognised URI; getTableName throws for it, and that
        // exception lands in each method's catch block.
        sUriMatcher = new UriMatcher(-1);
        sUriMatcher.addURI("com.tencent.plugin.ConfigProvider", "config", 0);
    }

    private static String getTableName(int tbl)
    {
        switch (tbl) {
        case 0:
        	return "plugin_config_table";
        default:
            throw new RuntimeException("has not table");
        }
        
    }
    
    
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int tbl;
		int delRows = 0;
		try
		{
	        tbl = sUriMatcher.match(uri);
	        SQLiteDatabase db = this.mDatabaseHelper.getWritableDatabase();
	        String tblName = getTableName(tbl);
	        if (db != null) {
	            delRows = db.delete(tblName, selection, selectionArgs);
	            // Observers are told only when at least one row was removed, so a delete that
	            // matches nothing sends no change notice.
	            if (delRows > 0)
	                getContext().getContentResolver().notifyChange(uri, null); 
	        }
		}catch (Exception ex)
		{
		}
        return delRows;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long insert = 0;
		try
		{
			int tbl = sUriMatcher.match(uri);
			SQLiteDatabase db = this.mDatabaseHelper.getWritableDatabase();
			String tblName = getTableName(tbl);
			if (db != null) {
			    insert = db.insert(tblName, null, values);
			}
		}catch (Exception ex)
		{
		}
		// SQLiteDatabase.insert returns -1 on failure, and 0 remains if an exception was caught,
		// so only a real row id builds the result; for example, id 7 gives the request URI plus
		// /7, which is also the URI observers receive.
		if (insert > 0) {
		    Uri newuri = ContentUris.withAppendedId(uri, insert);
		    getContext().getContentResolver().notifyChange(newuri, null);
		    return newuri;
		}
		return null;
	}
	
	@Override
	public boolean onCreate() {
        mDatabaseHelper = new ConfigDbHelper(getContext(), "plugin", 0);
        return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// match runs outside the try, but an unknown code only throws in getTableName, which is
		// inside it, so this still yields null.
		int tbl = sUriMatcher.match(uri);
		try
		{
			SQLiteDatabase db = this.mDatabaseHelper.getReadableDatabase();
			String tblName = getTableName(tbl);
	        if (db != null) {
	            // Only the table, columns, selection and order go into the SQL; selectionArgs are
	            // bound by rawQuery to the ? placeholders in selection.
	            String dbSql = SQLiteQueryBuilder.buildQueryString(false, tblName, projection, 
	            		selection, null, null, sortOrder, null);
	            return db.rawQuery(dbSql, selectionArgs);
	        }
		}catch (Exception ex)
		{
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int tbl;
		int updateRows = 0;
		try
		{
	        tbl = sUriMatcher.match(uri);
	        SQLiteDatabase db = this.mDatabaseHelper.getWritableDatabase();
	        String tblName = getTableName(tbl);
	        if (db != null) {
	        	updateRows = db.update(tblName, values, selection,
	                    selectionArgs);
			    if (updateRows > 0)
			        getContext().getContentResolver().notifyChange(uri, null); 
	        } 
		}catch (Exception ex)
		{
		}
        return updateRows;
	}

}
