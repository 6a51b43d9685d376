/*
 * Serves a single SQLite table, new_download, through a content provider whose authority is built
 * from a package name resolved when the class loads. Only the "download" path matches, and query,
 * insert, update and delete run against the database of a DownloadDBHelper created in onCreate.
 * Update and delete then notify observers of downloadUri. At startup, rows in status 0–3 are
 * rewritten to status 6. If any operation hits a full database, shrinkDatabase removes status-4
 * rows that have not changed for over seven days.
 */
package com.tencent.qlauncher.engine.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;

import com.tencent.tms.DownloadConfig;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public abstract class DownloadProvider extends ContentProvider {

	/**
	 * Evaluated during class initialization, so getBasePackage runs before any instance exists.
	 * The authority falls back to the fixed default package when the config class cannot be
	 * loaded.
	 */
	public static final String AUTHORITY = getBasePackage() + ".engine.download.db.DownloadProvider";

	private static final Uri baseUri = Uri.parse("content://" + AUTHORITY);
	public static final Uri downloadUri = Uri.parse("content://" + AUTHORITY + "/download");

	private DownloadDBHelper dbHelper = null;

    /**
     * Assigned from inside AUTHORITY's initializer. It has no initializer of its own, and that
     * matters: static fields initialize in textual order, so adding "= null" here would wipe the
     * value just loaded.
     */
    private static DownloadConfig config;

	private static final UriMatcher uriMatcher;

	static {
		/* 根据URI得到它的类型 */
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Code 1 is the only match. Any other URI yields NO_MATCH (-1) and falls to the default
		// branches, which log and touch nothing.
		uriMatcher.addURI(AUTHORITY, "download", 1);
	}

	public DownloadProvider() {
		super();
	}

	@Override
	public boolean onCreate() {
		// The helper must exist before resetInterruptedTasks runs, because that call goes through
		// update() and dbHelper.
		dbHelper = new DownloadDBHelper(getContext());
		resetInterruptedTasks();

		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int m = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			switch (m) {
			case 1:
				// The raw cursor is returned for the caller to close. Null comes back for an
				// unrecognized URI or after a full-database cleanup.
				return db.query("new_download", projection, selection, selectionArgs, null, null, sortOrder);
			default:
				QRomLog.e("DownloadProvider", "DownloadProvider query() Unknown URI: " + uri.toString() + ", this Provider URI: " + downloadUri.toString());
			}
		} catch (SQLiteFullException ex) {
			shrinkDatabase(db);
			QRomLog.i("DownloadProvider", "SQLiteFullException: " + ex.getMessage() + ", shrink database!");
			return null;
		}
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int m = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = 0;
		try {
			switch (m) {
			case 1:
				// If SQLiteFullException is thrown, id stays 0, so the returned URI ends in /0
				// after shrinking.
				id = db.insert("new_download", null, values);
				break;
			default:
				QRomLog.e("DownloadProvider", "DownloadProvider insert() Unknown URI: " + uri.toString() + ", this Provider URI: " + downloadUri.toString());
				break;
			}
		} catch (SQLiteFullException ex) {
			shrinkDatabase(db);
			QRomLog.i("DownloadProvider", "SQLiteFullException: " + ex.getMessage() + ", shrink database!");
		}

		return ContentUris.withAppendedId(uri, id);

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
	    int m = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int deleted = 0;
		try {
			switch (m) {
			case 1:
				deleted = db.delete("new_download", selection, selectionArgs);
				// Observers of downloadUri are notified even when no rows matched the selection.
				getContext().getContentResolver().notifyChange(downloadUri, null);
				break;
			default:
				QRomLog.e("DownloadProvider", "DownloadProvider delete() Unknown URI: " + uri.toString() + ", this Provider URI: " + downloadUri.toString());
				break;
			}
		} catch (SQLiteFullException ex) {
			shrinkDatabase(db);
			QRomLog.i("DownloadProvider", "SQLiteFullException: " + ex.getMessage() + ", shrink database!");
		}

		return deleted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int m = uriMatcher.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int updated = 0;
		try {
			switch (m) {
			case 1:
				updated = db.update("new_download", values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(downloadUri, null);
				break;
			default:
				QRomLog.e("DownloadProvider", "DownloadProvider update() Unknown URI: " + uri.toString() + ", this Provider URI: " + downloadUri.toString());
				break;
			}
		} catch (SQLiteFullException ex) {
			shrinkDatabase(db);
			QRomLog.i("DownloadProvider", "SQLiteFullException: " + ex.getMessage() + ", shrink database!");
		}

		return updated;
	}

	// 重置上次未结束的任务状态
	private void resetInterruptedTasks() {
		ContentValues values = new ContentValues();
		values.put("task_status", 6);
		update(downloadUri, values, "task_status=2 OR task_status=1 OR task_status=3 OR task_status=0",
				null);
	}
	
	/**
	 * Loads the config class by name once, under a lock on RemoteEnv.class so concurrent callers
	 * create at most one instance, and returns its package name. If loading, instantiation or
	 * getPackageName throws, the default package string is returned.
	 */
	public static String getBasePackage() {
        String basePkg = "com.tencent.qlauncher.lite";
        try {
            synchronized (RemoteEnv.class) {
                if (config == null) {
                    config = (DownloadConfig) Class.forName("qrom.component.config.QRomDownloadConfig").newInstance();
                }
            }
            if (config != null) {
                basePkg = config.getPackageName();
            }
        } catch (ClassNotFoundException e) {
            QRomLog.d("DownloadProvider", "qrom.component.download.QRomDownloadConfig ClassNotFoundException");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return basePkg;
    }
	
	/**
	 * Collects the task_id of every status-4 row modified more than seven days ago, then deletes
	 * them one at a time inside one transaction. A failure partway skips setTransactionSuccessful,
	 * so endTransaction rolls back all the deletes.
	 */
	private static void shrinkDatabase(SQLiteDatabase db) {
		List<Integer> list = new ArrayList<Integer>();
		String[] projection = { "task_id" };
		String selection = "task_status=? AND task_last_modify_time<?";
		// 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int. The cutoff becomes a
		// string argument through concatenation.
		String[] selectionArgs = { "4", System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 + "" };
		Cursor cursor = null;

		try {
			cursor = db.query("new_download", projection, selection, selectionArgs, null, null, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						list.add(cursor.getInt(0));
					} while (cursor.moveToNext());

					cursor.close();
				}
			}
		} catch (Exception e) {
			QRomLog.i("DownloadProvider", "shrinkDatabase() Exception 1: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (list.size() > 0) {
			db.beginTransaction();
			try {
				for (int i : list) {
					db.delete("new_download", "task_id=" + i, null);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				QRomLog.i("DownloadProvider", "shrinkDatabase() Exception 2: " + e.getMessage());
			} finally {
				db.endTransaction();
			}
		}
	}

}
