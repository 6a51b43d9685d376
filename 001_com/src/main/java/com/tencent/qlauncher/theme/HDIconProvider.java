/*
 * Exposes one SQLite table, "icons" in hd_icon.db, through a ContentProvider. Each row records a
 * component, its version code and date, any pending new version's URL and file size, and its icon
 * file. Every query, insert, update and delete ignores the Uri path and passes the selection
 * straight to that single table. applyBatch and bulkInsert run inside a single transaction that
 * yields every MAX_BATCH_STEP steps. The nested helper creates the table and migrates version 1
 * databases by adding the date column.
 */
package com.tencent.qlauncher.theme;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 用于管理本地更新icon的apk包名，版本号信息的provider.
 */
public class HDIconProvider extends ContentProvider {
	/**
	 * The authority is split over two literals but forms one string, and the path segment is
	 * "icons".
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.tencent."
			+ "qlauncher.theme.HDIconProvider.qqlauncher/icons");

	/**
	 * Created in onCreate. Every operation opens the writable database through it.
	 */
	private HDIconSQLiteOpenHelper dbHelper;

	/**
	 * numStep is checked before it is incremented. With 20, the first yield follows the 21st
	 * operation and later yields follow every 20 more: 41, 61, and so on.
	 */
	public static final int MAX_BATCH_STEP = 20;

	@Override
	public boolean onCreate() {
		dbHelper = new HDIconSQLiteOpenHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The writable database is used even for reads. The returned cursor is not closed here, so
		// the caller must close it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor ret = db.query(HDIconSQLiteOpenHelper.TABLE_NAME, projection,
				selection, selectionArgs, null, null, sortOrder);
		return ret;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// SQLiteDatabase.insert returns -1 on failure, and that value is appended to the Uri as
		// is.
		long rowId = db.insert(HDIconSQLiteOpenHelper.TABLE_NAME, null, values);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int ret = db.delete(HDIconSQLiteOpenHelper.TABLE_NAME, selection,
				selectionArgs);
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int ret = db.update(HDIconSQLiteOpenHelper.TABLE_NAME, values,
				selection, selectionArgs);
		return ret;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {

		int operationCount = operations.size();
		ContentProviderResult[] ret = new ContentProviderResult[operationCount];

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// If any operation throws, endTransaction runs without setTransactionSuccessful and rolls
		// back the open transaction. yieldIfContendedSafely treats the work so far as successful
		// and commits it, so only the operations since the last yield are undone.
		db.beginTransaction();
		try {
			int numStep = 0;
			for (int i = 0; i < operationCount; i++) {
				// Passing ret and i lets an operation refer back to results of earlier operations
				// in the same batch.
				ret[i] = operations.get(i).apply(this, ret, i);
				if (numStep >= MAX_BATCH_STEP) {
					db.yieldIfContendedSafely();
					numStep = 0;
				}
				numStep++;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return ret;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		int rowsInserted = 0, numStep = 0, length = values.length;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (rowsInserted = 0; rowsInserted < length; rowsInserted++) {
				db.insert(HDIconSQLiteOpenHelper.TABLE_NAME, null,
						values[rowsInserted]);
				if (numStep >= MAX_BATCH_STEP) {
					db.yieldIfContendedSafely();
					numStep = 0;
				}
				numStep++;
			}
			// Reports values.length whenever the loop finishes, including rows for which insert
			// returned -1.
			rowsInserted = values.length;
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return rowsInserted;
	}

	public static class HDIconSQLiteOpenHelper extends SQLiteOpenHelper {

		/* default constants */
		private static final String DATABASE_NAME = "hd_icon.db";
		/**
		 * Opening a database created at version 1 triggers onUpgrade with oldVersion 1.
		 */
		private static final int DATABASE_VERSION = 2;
		public static final String TABLE_NAME = "icons";

		public HDIconSQLiteOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		/**
		 * Statements that take a version 1 table to version 2. The NOT NULL DEFAULT 0 lets
		 * existing rows take the new column.
		 */
		public static final String[] upgradeStatements = new String[] {
			"ALTER TABLE icons ADD COLUMN date INTEGER NOT NULL DEFAULT 0;"
		};
		
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			String createSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " "
				+ "(id INTEGER PRIMARY KEY,"
				+ "package_name TEXT,"
				+ "class_name TEXT,"
				+ "version_code INTEGER,"
				+ "date INTEGER,"
				+ "new_version_code INTEGER,"
				+ "new_version_url TEXT,"
				+ "new_version_file_size INTEGER,"
				+ "icon_file TEXT);";
			
			db.execSQL(createSQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			upgradeDatabase(db, oldVersion, newVersion);
		}
		
		/**
		 * Overriding with an empty body replaces SQLiteOpenHelper's default onDowngrade, which
		 * throws, so a newer database is opened unchanged.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// do nothing
		}

		private void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
			// If any statement or the date stamping throws, the table is dropped and recreated
			// empty, and every stored row is lost.
			if (oldVersion < 2) {
				// Added "date" column
				try {
					for (String statement : upgradeStatements) {
						db.execSQL(statement);
					}
					touchIconDates(db);
				} catch (Exception e) {
					db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
					String createSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " "
						+ "(id INTEGER PRIMARY KEY,"
						+ "package_name TEXT,"
						+ "class_name TEXT,"
						+ "version_code INTEGER,"
						+ "date INTEGER,"
						+ "new_version_code INTEGER,"
						+ "new_version_url TEXT,"
						+ "new_version_file_size INTEGER,"
						+ "icon_file TEXT);";
					
					db.execSQL(createSQL);
				}
			}
		}
		
		/**
		 * Stamps the current time on rows with version_code above 0. Other rows keep the default 0
		 * from the added column.
		 */
		private synchronized void touchIconDates(SQLiteDatabase db) {
			ContentValues values = new ContentValues();
			values.put("date", System.currentTimeMillis());
			db.update(TABLE_NAME, values, "version_code > ?", new String[]{String.valueOf(0)});
		}
	}

}
