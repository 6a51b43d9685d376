/*
 * Lazily opened access to backup.db (schema version 1) for RecoveryAppItemInfo rows. It queries
 * all rows or rows matching one column, inserts, updates or deletes by row id, and clears the
 * table. One process-wide instance is created on the first getInstance call, and the DbUtils
 * handle on first use. Query, update and delete failures are reported through UserStatAction with
 * the table name and version instead of being thrown; saveAll has no such catch.
 */
package com.tencent.qlauncher.backup.recoverydb;

import android.content.Context;

import com.tencent.component.db.DbConfig;
import com.tencent.component.db.DbUtils;
import com.tencent.component.db.sql.Deleter;
import com.tencent.component.db.sql.Selector;
import com.tencent.component.db.sql.Updater;
import com.tencent.component.db.table.TableInfo;
import com.tencent.qlauncher.backup.model.RecoveryAppItemInfo;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.tms.engine.statistics.UserStatAction;

import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public final class BackupDbManager {
	private static BackupDbManager instance = null;

	private Context context = null;
	private DbConfig dbHelper = null;
	private DbUtils dbUtils = null;
	private DbUpgradeListener dbListener = new DbUpgradeListener(this);

	private BackupDbManager(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static BackupDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new BackupDbManager(context);
		}
		return instance;
	}

	/**
	 * The DbConfig, its upgrade callback and DbUtils are built together on first use, so the
	 * listener is attached before any database access.
	 */
	private DbUtils getDbUtils() {
		if (dbUtils == null) {
			dbHelper = new DbConfig(context, "backup.db", 1);
			dbHelper.setCallback(dbListener);
			dbUtils = DbUtils.getInstance(dbHelper);
		}
		return dbUtils;
	}

	/**
	 * Returns null, not an empty list, when the query throws.
	 */
	public List queryAll() {
		List result = null;
		DbUtils db = getDbUtils();
		Selector condition = new Selector(
				RecoveryAppItemInfo.class, null);
		try {
			result = db.findAll(condition);
		} catch (Exception e) {
			TableInfo mapping = TableInfo
					.get(RecoveryAppItemInfo.class);
			String deviceInfo = "app ver: " + BuildInfo.getAppUiVersion()
					+ ", table: " + mapping.getTableName() + ", version: "
					+ mapping.getVersion();
			UserStatAction.reportException(new RuntimeException(
					"ORM Query Exception! " + e.getMessage()), deviceInfo, null);
		}
		return result;
	}

	/**
	 * The key is placed as-is into the where clause and the value is bound, e.g. ("packageName",
	 * "x") selects packageName=? with x. If either is null every row is returned, as in queryAll.
	 */
	public List query(String key, String value) {
		List result = null;
		DbUtils db = getDbUtils();
		Selector condition = new Selector(
				RecoveryAppItemInfo.class, null);
		if (key != null && value != null) {
			condition.where(key + "=?", new String[] { value });
		}
		try {
			result = db.findAll(condition);
		} catch (Exception e) {
			TableInfo mapping = TableInfo
					.get(RecoveryAppItemInfo.class);
			String deviceInfo = "app ver: " + BuildInfo.getAppUiVersion()
					+ ", table: " + mapping.getTableName() + ", version: "
					+ mapping.getVersion();
			UserStatAction.reportException(new RuntimeException(
					"ORM Query Exception! " + e.getMessage()), deviceInfo, null);
		}
		return result;
	}

	public void saveAll(List list) {
		DbUtils db = getDbUtils();
		// No catch here, so insert failures reach the caller.
		db.insertAll(list, 5);
	}

	public void updateAll(List list) {
		DbUtils db = getDbUtils();
		try {
			// All updates share one transaction. Any exception skips setTransactionSuccessful2, so
			// the batch is not marked successful, and the error is reported rather than thrown.
			db.beginTransaction2();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				RecoveryAppItemInfo recoveryAppItem = (RecoveryAppItemInfo) iterator
						.next();
				// Each row is matched only by the item's rowId; an item whose rowId matches no row
				// changes nothing.
				Updater condition = new Updater(
						recoveryAppItem);
				condition.where("_id=?",
						new String[] { String.valueOf(recoveryAppItem.rowId) });
				db.update(condition);
			}
			db.setTransactionSuccessful2();
		}   catch (Exception e) {
			TableInfo mapping = TableInfo
					.get(RecoveryAppItemInfo.class);
			String deviceInfo = "app ver: " + BuildInfo.getAppUiVersion()
					+ ", table: " + mapping.getTableName() + ", version: "
					+ mapping.getVersion();
			UserStatAction.reportException(new RuntimeException(
					"ORM Update Exception! " + e.getMessage()), deviceInfo, null);
		} finally {
			try {
				// endTransaction2 runs on every path, and a failure in it is only logged.
				db.endTransaction2();
			} catch (Exception e) {
				QRomLog.e("BackupRecoveryDBManager", e.getMessage());
			}
		}
	}

	public void deleteAll(List list) {
		DbUtils db = getDbUtils();
		try {
			db.beginTransaction2();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				RecoveryAppItemInfo recoveryAppItem = (RecoveryAppItemInfo) iterator
						.next();
				// A fresh Deleter per item removes the row with that item's _id.
				Deleter deleteStmt = new Deleter(
						RecoveryAppItemInfo.class);
				deleteStmt.where("_id=?",
						new String[] { String.valueOf(recoveryAppItem.rowId) });
				db.delete(deleteStmt);
			}
			db.setTransactionSuccessful2();
		}   catch (Exception e) {
			TableInfo mapping = TableInfo
					.get(RecoveryAppItemInfo.class);
			String deviceInfo = "app ver: " + BuildInfo.getAppUiVersion()
					+ ", table: " + mapping.getTableName() + ", version: "
					+ mapping.getVersion();
			UserStatAction.reportException(new RuntimeException(
					"ORM Delete Exception! " + e.getMessage()), deviceInfo, null);
		} finally {
			try {
				db.endTransaction2();
			} catch (Exception e) {
				QRomLog.e("BackupRecoveryDBManager", e.getMessage());
			}
		}
	}

	public void clearAll() {
		DbUtils db = getDbUtils();
		// With no where clause the Deleter removes every RecoveryAppItemInfo row; errors are
		// reported, not thrown.
		Deleter delete = new Deleter(RecoveryAppItemInfo.class);
		try {
			db.delete(delete);
		}  catch (Exception e) {
			TableInfo mapping = TableInfo
					.get(RecoveryAppItemInfo.class);
			String deviceInfo = "app ver: " + BuildInfo.getAppUiVersion()
					+ ", table: " + mapping.getTableName() + ", version: "
					+ mapping.getVersion();
			UserStatAction.reportException(new RuntimeException(
					"ORM Delete Exception! " + e.getMessage()), deviceInfo, null);
		}
	}
}
