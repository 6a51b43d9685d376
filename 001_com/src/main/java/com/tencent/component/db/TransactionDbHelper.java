/*
 * Extends DbHelper so the version hooks are forwarded to the config's UpgradeListener while
 * activeDatabase holds the database being opened. During that window, getWritableDatabase returns
 * that handle instead of re-entering openDatabase, which would throw on recursion. DbUtils calls
 * made from a listener therefore reach the database under upgrade. A hook reports failure when no
 * listener is set.
 */
package com.tencent.component.db;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.db.callback.UpgradeListener;

final class TransactionDbHelper extends DbHelper {

	// Database handed to upgrade callbacks while an upgrade is in progress
	private SQLiteDatabase activeDatabase;

	TransactionDbHelper(DbConfig dbconfig) {
		super(dbconfig);
	}

	public final SQLiteDatabase getActiveDatabase() {
		return activeDatabase;
	}

	@Override
	public final SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase sqlitedatabase;
		synchronized (this) {
			sqlitedatabase = (activeDatabase != null) ? activeDatabase : super.getWritableDatabase();
		}
		return sqlitedatabase;
	}

	@Override
	public final boolean onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		// Cleared in finally, so a throwing listener does not leave later getWritableDatabase
		// calls returning this handle.
		activeDatabase = sqlitedatabase;
		try {
			UpgradeListener upgradelistener = getConfig().getUpgradeListener();
			if (upgradelistener != null && upgradelistener.onUpgrade(getConfig(), i, j)) {
				return true;
			} else {
				return false;
			}
		} finally {
			activeDatabase = null;
		}
	}

	@Override
	public final boolean onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		activeDatabase = sqlitedatabase;
		try {
			UpgradeListener upgradelistener = getConfig().getUpgradeListener();
			if (upgradelistener != null && upgradelistener.onDowngrade(getConfig(), i, j)) {
				return true;
			} else {
				return false;
			}
		} finally {
			activeDatabase = null;
		}
	}

	@Override
	public final void onOpen(SQLiteDatabase sqlitedatabase) {
		activeDatabase = sqlitedatabase;
		activeDatabase = null;
	}
}
