/*
 * Opens and caches one SQLiteDatabase for a DbConfig, reconciling the file's stored user_version
 * with the config version. getWritableDatabase serializes opening on the helper's monitor.
 * openDatabase reuses an open handle; otherwise it creates one and runs onUpgrade or onDowngrade
 * inside a transaction. When that hook does not report success, it deletes and recreates the file.
 * Subclasses override the three hooks, and onOpen runs on every fresh open before the handle is
 * cached.
 */
package com.tencent.component.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

public class DbHelper {
	private final DbConfig config;
	private final Context context;
	private SQLiteDatabase database;
	/**
	 * Set while openDatabase runs, so a hook that calls back into getWritableDatabase on the same
	 * thread fails fast instead of recursing.
	 */
	private boolean opening;

	DbHelper(DbConfig dbConfig) {
		config = dbConfig;
		context = dbConfig.getContext();
	}

	public final DbConfig getConfig() {
		return config;
	}

	public SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase sqlitedatabase;
		synchronized (this) {
			sqlitedatabase = openDatabase();
		}
		return sqlitedatabase;
	}

	/**
	 * Reporting false makes openDatabase delete and recreate the database, as long as the file can
	 * be deleted.
	 */
	public boolean onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		return false;
	}

	/**
	 * The exception leaves openDatabase after its finally blocks end the transaction and close the
	 * uncached handle.
	 */
	public boolean onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		throw new SQLiteException((new StringBuilder()).append("Can't downgrade database from version ").append(i).append(" to ").append(j).toString());
	}

	public void onOpen(SQLiteDatabase sqlitedatabase) {
	}

	private SQLiteDatabase openDatabase() {
		// A cached handle that was closed is dropped so that a fresh one gets opened.
		if (database != null) {
			if (database.isOpen()) 
				return database;

			database = null;
		}

		if (opening) 
			throw new IllegalStateException("getDatabase called recursively");

		SQLiteDatabase sqlitedatabase = database;
		try {
			opening = true;
			if (sqlitedatabase == null)
				sqlitedatabase = createDatabase(config);

			int expectedVersion = config.getVersion();
			int oldVersion = sqlitedatabase.getVersion();
			boolean allFailed = true;

			// Versions match
			if (oldVersion == expectedVersion) {
				allFailed = false;
			} else {
				// Upgrade or downgrade
				sqlitedatabase.beginTransaction();
				try {
					// Version 0 marks a newly created file, so no hook runs and only the expected
					// version is written; for example, stored 0 and expected 1 simply set version
					// 1.
					if (oldVersion == 0) {
						allFailed = false;
					} else if (oldVersion > expectedVersion) {
						if (onDowngrade(sqlitedatabase, oldVersion,
								expectedVersion)) {
							allFailed = false;
						}
					} else {
						if (onUpgrade(sqlitedatabase, oldVersion,
								expectedVersion)) {
							allFailed = false;
						}
					}
					// Written even when the hook failed; the block below then replaces the file if
					// it can be deleted.
					sqlitedatabase.setVersion(expectedVersion);
					sqlitedatabase.setTransactionSuccessful();
				} finally {
					sqlitedatabase.endTransaction();
				}
			}

			// Can't upgrade/downgrade, recreate database
			if (allFailed && deleteDatabase2(config)) {
				// The handle is closed before the file is replaced by a new one carrying the
				// expected version. If deletion fails, the existing database is kept with the new
				// version already written.
				try {
					sqlitedatabase.close();
				} catch (Throwable e) {
				}
				sqlitedatabase = createDatabase(config);
				sqlitedatabase.beginTransaction();
				try {
					sqlitedatabase.setVersion(expectedVersion);
					sqlitedatabase.setTransactionSuccessful();
				} finally {
					sqlitedatabase.endTransaction();
				}
			}

			onOpen(sqlitedatabase);
			// Cached only after onOpen returns; if anything above throws, the finally closes the
			// handle instead of leaving it open and uncached.
			database = sqlitedatabase;
		} finally {
			opening = false;
			if (sqlitedatabase != null && sqlitedatabase != database) {
				sqlitedatabase.close();
			}
		}
		return sqlitedatabase;
	}

	/**
	 * An empty name gives an in-memory database. A directory puts the file under that directory,
	 * creating it first, and returns null when the directory cannot be made. Otherwise the file
	 * goes into the app's private database directory.
	 */
	private static SQLiteDatabase createDatabase(DbConfig dbconfig) {
		SQLiteDatabase sqlitedatabase = null;
		String directory = dbconfig.getDirectory();
		String name = dbconfig.getName();
		if (TextUtils.isEmpty(name)) {
			sqlitedatabase = SQLiteDatabase.create(null);
		} else {
			if (!TextUtils.isEmpty(directory)) {
				File file = new File(directory);
				if (!file.exists() && !file.mkdirs()) {
					sqlitedatabase = null;
				} else {
					sqlitedatabase = SQLiteDatabase
							.openOrCreateDatabase(new File(directory, name), null);
				}
			} else {
				sqlitedatabase = dbconfig.getContext().openOrCreateDatabase(name,
						Context.MODE_PRIVATE, null);
			}

		}
		return sqlitedatabase;
	}

	@SuppressLint("NewApi")
	private static boolean deleteDatabase2(DbConfig dbconfig) {
		String directory = dbconfig.getDirectory();
		String name = dbconfig.getName();
		boolean deleted;
		if (TextUtils.isEmpty(name))
			deleted = false;
		else
			if (!TextUtils.isEmpty(directory)) {
				File file = new File(directory, name);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					deleted = SQLiteDatabase.deleteDatabase(file);
				else
					deleted = deleteDatabaseFiles(file);
			} else
				deleted = dbconfig.getContext().deleteDatabase(name);
		return deleted;
	}

	private static boolean deleteDatabaseFiles(File file) {
		// The non-short-circuit | makes every delete run, and the result is true if any one of
		// them succeeded. The main file, its -journal, -shm and -wal companions, and siblings
		// matching the "-mj" prefix are all tried.
		boolean deleted = file.delete() | false;
		deleted |= (new File((new StringBuilder()).append(file.getPath()).append("-journal").toString())).delete();
		deleted |= (new File((new StringBuilder()).append(file.getPath()).append("-shm").toString())).delete();
		deleted |= (new File((new StringBuilder()).append(file.getPath()).append("-wal").toString())).delete();
		File parent = file.getParentFile();
		if (parent != null) {
			String name = file.getName();
			String prefix = (new StringBuilder())
					.append(name).append("-mj")
					.toString();
			java.io.FilenameFilter filter = new MjFileFilter(prefix);
			File siblings[] = parent.listFiles(filter);
			int j = siblings.length;
			int k = 0;
			while (k < j) {
				File sibling = siblings[k];
				deleted = sibling.delete() | deleted;
				k++;
			}
		}
		return deleted;
	}
}
