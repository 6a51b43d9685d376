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
	private boolean opening;

	DbHelper(DbConfig config1) {
		config = config1;
		context = config1.getContext();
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
	 * Returning false means the upgrade was not handled, which makes openDatabase delete and
	 * recreate the file.
	 */
	public boolean onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		return false;
	}

	public boolean onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		throw new SQLiteException((new StringBuilder()).append("Can't downgrade database from version ").append(i).append(" to ").append(j).toString());
	}

	public void onOpen(SQLiteDatabase sqlitedatabase) {
	}

	/**
	 * Returns the cached open database, or opens it and reconciles its stored version with the
	 * config version. Calls to the database from inside the upgrade hooks hit the recursion guard.
	 */
	private SQLiteDatabase openDatabase() {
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
					// Version 0 is a newly created file; only the version is written, and tables
					// are left to be created later.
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
					// The new version is written even when a hook reported failure, so the
					// recreate step below depends on the allFailed flag.
					sqlitedatabase.setVersion(expectedVersion);
					sqlitedatabase.setTransactionSuccessful();
				} finally {
					sqlitedatabase.endTransaction();
				}
			}

			// Can't upgrade/downgrade, recreate database
			if (allFailed && deleteDatabase2(config)) {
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
			database = sqlitedatabase;
		} finally {
			opening = false;
			// Closes any database that was opened but not stored, such as when a hook throws.
			if (sqlitedatabase != null && sqlitedatabase != database) {
				sqlitedatabase.close();
			}
		}
		return sqlitedatabase;
	}

	private static SQLiteDatabase createDatabase(DbConfig dbconfig) {
		SQLiteDatabase sqlitedatabase = null;
		String s = dbconfig.getDirectory();
		String s1 = dbconfig.getName();
		if (TextUtils.isEmpty(s1)) {
			sqlitedatabase = SQLiteDatabase.create(null);
		} else {
			if (!TextUtils.isEmpty(s)) {
				File file = new File(s);
				if (!file.exists() && !file.mkdirs()) {
					sqlitedatabase = null;
				} else {
					sqlitedatabase = SQLiteDatabase
							.openOrCreateDatabase(new File(s, s1), null);
				}
			} else {
				sqlitedatabase = dbconfig.getContext().openOrCreateDatabase(s1,
						Context.MODE_PRIVATE, null);
			}

		}
		return sqlitedatabase;
	}

	@SuppressLint("NewApi")
	private static boolean deleteDatabase2(DbConfig dbconfig) {
		String s = dbconfig.getDirectory();
		String s1 = dbconfig.getName();
		boolean flag;
		if (TextUtils.isEmpty(s1))
			flag = false;
		else
			if (!TextUtils.isEmpty(s)) {
				File file = new File(s, s1);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					flag = SQLiteDatabase.deleteDatabase(file);
				else
					flag = deleteDatabaseFiles(file);
			} else
				flag = dbconfig.getContext().deleteDatabase(s1);
		return flag;
	}

	/**
	 * Removes the file and its journal, shm and wal companions, plus any sibling whose name begins
	 * with "<name>-mj". Returns true if anything was deleted.
	 */
	private static boolean deleteDatabaseFiles(File file) {
		boolean flag = file.delete() | false;
		flag |= (new File((new StringBuilder()).append(file.getPath()).append("-journal").toString())).delete();
		flag |= (new File((new StringBuilder()).append(file.getPath()).append("-shm").toString())).delete();
		flag |= (new File((new StringBuilder()).append(file.getPath()).append("-wal").toString())).delete();
		File file5 = file.getParentFile();
		if (file5 != null) {
			String s = file.getName();
			String s1 = (new StringBuilder())
					.append(s).append("-mj")
					.toString();
			java.io.FilenameFilter filenamefilter = new MjFileFilter(s1);
			// listFiles returns null when the parent cannot be listed, which would throw on the
			// length read below.
			File afile[] = file5.listFiles(filenamefilter);
			int j = afile.length;
			int k = 0;
			while (k < j) {
				File file6 = afile[k];
				flag = file6.delete() | flag;
				k++;
			}
		}
		return flag;
	}
}
