/*
 * Serves a SQLite database through a ContentProvider. Each operation gets its table from
 * FavUriQuery built over the uri; delete, query and update also get their selection from it. The
 * operation then runs the matching SQLiteDatabase call on the helper made in onCreate. Single
 * inserts, updates and deletes that change rows notify observers of the uri unless its notify
 * parameter turns this off.
 */
package com.tencent.module.component;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class FavComponentProvider extends ContentProvider {
	
	public static final Uri NOTIFY_URI = Uri
			.parse("content://com.tencent.FavComponent/favcomponent?notify=true");
	public static final Uri NO_NOTIFY_URI = Uri
			.parse("content://com.tencent.FavComponent/favcomponent?notify=false");

	private SQLiteOpenHelper dbHelper;

	/*
	 * 删除记录
	 */
	@Override
	public int delete(Uri uri, String s, String[] as) {
		FavUriQuery favuriquery = new FavUriQuery(uri, s, as);
		java.lang.String tablename = favuriquery.table;
		s = favuriquery.selection;
		as = favuriquery.selectionArgs;
		SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
		int count = sqlitedatabase.delete(tablename, s, as);
		if (count > 0)
			sendNotify(uri);
		return count;
	}

	private void sendNotify(Uri uri) {
		// A missing notify parameter or "true" notifies observers. Any other value, such as the
		// "false" in NO_NOTIFY_URI, stays silent.
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify))
			getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/*
	 * 插入记录
	 */
	@Override
	public Uri insert(Uri uri, ContentValues contentvalues) {
		FavUriQuery favuriquery = new FavUriQuery(uri);
		java.lang.String tablename = favuriquery.table;
		SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
		long l;
		l = sqlitedatabase.insert(tablename, null, contentvalues);
		// SQLiteDatabase.insert gives -1 on failure. A row id of 0 is treated as failure too,
		// returning null without notifying.
		if (l <= 0L)
			return null;
		sendNotify(uri);
		// The new row id is appended to the uri as a path segment.
		return ContentUris.withAppendedId(uri, l);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new FavDatabaseHelper(getContext());
		return true;
	}

	/*
	 * 查询记录
	 */
	@Override
	public Cursor query(Uri uri, String[] as, String s, String[] as1, String s1) {
		FavUriQuery favuriquery = new FavUriQuery(uri, s, as1);
		java.lang.String tablename = favuriquery.table;
		s = favuriquery.selection;
		as1 = favuriquery.selectionArgs;
		SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
		sqlitequerybuilder.setTables(tablename);
		Cursor cursor;
		// The writable database serves reads as well, and sort order s1 is passed through with no
		// grouping.
		cursor = sqlitequerybuilder.query(dbHelper.getWritableDatabase(), as,
				s, as1, null, null, s1);

		// Registering the uri lets a cursor observer hear the notifyChange that sendNotify sends
		// for the same uri.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/*
	 * 更新记录
	 */
	@Override
	public int update(Uri uri, ContentValues contentvalues, String s,
			String[] as) {
		FavUriQuery favuriquery = new FavUriQuery(uri, s, as);
		java.lang.String tablename = favuriquery.table;
		s = favuriquery.selection;
		as = favuriquery.selectionArgs;
		SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
		int count = sqlitedatabase.update(tablename, contentvalues, s, as);
		if (count > 0)
			sendNotify(uri);
		return count;
	}

	/**
	 * Runs every insert in one transaction. If any insert returns a negative id the method returns
	 * 0, and ending without setTransactionSuccessful rolls back the earlier rows. No notification
	 * is sent on success.
	 */
	public int bulkInsert(Uri uri, ContentValues acontentvalues[]) {
		FavUriQuery favuriquery = new FavUriQuery(uri);
		java.lang.String tablename = favuriquery.table;
		SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
		int i;

		sqlitedatabase.beginTransaction();
		try {

			for (i = 0; i < acontentvalues.length; i++) {
				long l = sqlitedatabase.insert(tablename, null,
						acontentvalues[i]);
				if (l < 0L) {
					i = 0;
					return i;
				}
			}

			sqlitedatabase.setTransactionSuccessful();
		} finally {
			sqlitedatabase.endTransaction();
		}
		i = acontentvalues.length;
		return i;
	}
	
}
