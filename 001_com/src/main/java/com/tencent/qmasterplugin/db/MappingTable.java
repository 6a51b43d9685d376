/*
 * Serves service_mapping_table as a content provider and keeps a Hashtable cache of its
 * key-to-value mappings. onCreate opens the database helper and fills the cache through the
 * provider's own query. A START_SERVICE call puts a mapping in the cache and starts a
 * MappingSaveTask thread, which writes it back through query, insert and update. CREATE_SERVICE
 * reads the cache and reloads from the database on a miss. Every CRUD method swallows exceptions
 * and answers null or 0 instead.
 */
package com.tencent.qmasterplugin.db;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.tms.remote.util.RemoteEnv;

import java.util.Hashtable;

public class MappingTable extends ContentProvider {
	private static final String TABLE_NAME_MAPPING = "service_mapping_table";
	private static final String authority = RemoteEnv.getPackageName()
			+ ".db.MAPPING";
	private static final Uri baseUri = Uri.parse("content://" + authority);
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Shared between threads calling call() and loadMappings, with Hashtable synchronizing each
	 * single operation. Hashtable rejects null keys and values with NullPointerException.
	 */
	private final Hashtable mappingCache = new Hashtable();
	private MappingDbHelper dbHelper;

	static {
		// Only the table's path matches, as code 1; any other URI gives -1, which getTableName
		// rejects with an exception that each CRUD method swallows.
		uriMatcher.addURI(authority, TABLE_NAME_MAPPING, 1);
	}

	/**
	 * Type 0 is the bare authority URI, which finds no table; type 1 appends the table name.
	 */
	public static Uri getContentUri(int type) {
		Uri result = null;
		switch (type) {
		case 0: {
			result = baseUri;
			break;
		}
		case 1: {
			result = Uri.withAppendedPath(baseUri, TABLE_NAME_MAPPING);
			break;
		}
		default: {
			throw new RuntimeException("unknow type");
		}
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		// dbHelper must be set before loadMappings runs, since its query goes through dbHelper.
		this.dbHelper = new MappingDbHelper(getContext(), "mappding_tablc");

		loadMappings();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int match = uriMatcher.match(uri);
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			// Throws for any URI but the table's, so the query then returns null.
			String tableName = getTableName(match);

			if (db != null) {
				SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
				queryBuilder.setTables(tableName);
				queryBuilder.setStrict(true);
				cursor = queryBuilder.query(db, projection, selection,
						selectionArgs, null, null, sortOrder);
			}
		} catch (Exception e) {
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = 0L;
		try {
			int match = uriMatcher.match(uri);
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			String tableName = getTableName(match);
			if (db != null)
				rowId = db.insert(tableName, null, values);
		} catch (Exception e) {
		}

		// SQLiteDatabase.insert returns -1 on failure, and rowId stays 0 on an exception, so both
		// cases give null. Row 5 gives the URI with /5 appended.
		return rowId > 0L ? ContentUris.withAppendedId(uri, rowId) : null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		try {
			int match = uriMatcher.match(uri);
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			String tableName = getTableName(match);
			if (db != null)
				result = db.delete(tableName, selection, selectionArgs);
		} catch (Exception e) {
		}

		// 0 covers both no matching rows and any failure, so callers cannot tell them apart.
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		try {
			int match = uriMatcher.match(uri);
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			String tableName = getTableName(match);
			if (db != null)
				result = db.update(tableName, values, selection, selectionArgs);
		} catch (Exception e) {
		}

		return result;
	}

	private static String getTableName(int match) {
		String tableName = null;
		switch (match) {
		case 1: {
			tableName = TABLE_NAME_MAPPING;
			break;
		}
		default: {
			throw new RuntimeException("has not table");
		}
		}
		return tableName;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result = null;
		try {
			if (("START_SERVICE".equals(method))) {
				String mappingName = extras.getString("MAPPING_NAME");
				// A missing extras bundle, a null arg or a null MAPPING_NAME makes Hashtable throw
				// NullPointerException. Nothing is then cached or saved, and the call falls
				// through to super.call.
				this.mappingCache.put(arg, mappingName);
				// The write runs off the calling thread, so a CREATE_SERVICE right after reads the
				// value from the cache rather than the database.
				new Thread(new MappingSaveTask(this, arg, mappingName)).start();
			} else if (("CREATE_SERVICE".equals(method))) {
				result = new Bundle();
				String serviceName = (String) mappingCache.get(arg);

				// cache miss: reload from the database and retry
				if (serviceName == null) {
					loadMappings();
					serviceName = (String) mappingCache.get(arg);
				}

				// When both the cache and the reload miss, MAPPING_NAME is null in the returned
				// bundle.
				result.putString("MAPPING_NAME", serviceName);
				return result;
			}
		} catch (Exception e) {
		}

		// Reached after START_SERVICE, for any other method and after any exception. The default
		// ContentProvider.call returns null.
		result = super.call(method, arg, extras);

		return result;
	}

	private void loadMappings() {
		String keyColumnName = "key";
		String valueColumnName = "value";
		Cursor cursor = query(getContentUri(1),
				new String[] { keyColumnName, valueColumnName }, null, null,
				null);
		if (cursor != null) {
			// Rows are collected in a separate table first, so the cache is merged only after
			// reading ends.
			Hashtable mappings = new Hashtable();
			try {
				while (cursor.moveToNext()) {
					String key = cursor.getString(0);
					String value = cursor.getString(1);
					// A null key or value throws here and ends the loop, but rows read before it
					// still reach the cache.
					mappings.put(key, value);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			// Rows read in this pass are added; a mapping START_SERVICE put in the cache keeps its
			// value, as its write may not have landed yet. A null cursor leaves the cache as it is.
			mappings.putAll(this.mappingCache);
			this.mappingCache.putAll(mappings);
		}
	}
}
