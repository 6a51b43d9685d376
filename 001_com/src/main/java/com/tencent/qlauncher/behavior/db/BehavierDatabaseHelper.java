/*
 * SQLite helper for the behavior database at schema version 5, defining three tables: app-open
 * statistics, name/value settings, and a list of package/class pairs. onCreate builds all three,
 * while onUpgrade from any version below 5 adds only the settings and package tables and leaves
 * open_app_stat_table as it was. Every statement uses CREATE TABLE IF NOT EXISTS, so running them
 * again on an existing database changes nothing.
 */
package com.tencent.qlauncher.behavior.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BehavierDatabaseHelper extends SQLiteOpenHelper
{
	static final String OPEN_APP_STAT_TABLE = "open_app_stat_table";
	static final String SETTINGS = "settings";
	static final String PRIVITE_APP_TABLE = "privite_app_table";

	private static final String INT_TYPE = " INTEGER";
	private static final String TEXT_TYPE = " TEXT";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases; onUpgrade acts
	 * only for old versions below 5, so a new version needs its own branch there.
	 */
	private static final int DATABASE_VERSION = 5;

	/**
	 * Column names of open_app_stat_table; the package, app and class name columns are NOT NULL,
	 * and the remaining columns accept null.
	 */
	interface OpenAppStatTable {
		final static String DATA_COLUMN_PACKAGE_NAME = "package_name";
		final static String DATA_COLUMN_APP_NAME = "app_name";
		final static String DATA_COLUMN_CLASS_NAME = "class_name";
		final static String DATA_COLUMN_TIME = "time";
		final static String DATA_COLUMN_ADDRESS = "address";
		final static String DATA_COLUMN_DATATIME = "data_time";
		final static String DATA_COLUMN_TYPE = "type";
		final static String DATA_COLUMN_WEATHER = "weather";
	}

	/**
	 * The settings table has no primary key or unique constraint, so the schema itself allows
	 * several rows with the same name.
	 */
	interface Settings {
		final static String DATA_COLUMN_NAME = "name";
		final static String DATA_COLUMN_VALUE = "value";
	} 

	interface Private {
		final static String DATA_COLUMN_PACKAGE_NAME = "package_name";
		final static String DATA_COLUMN_CLASS_NAME = "class_name";
	}

	public BehavierDatabaseHelper(final Context context, final String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	/**
	 * Exceptions are printed and swallowed, so a failing statement leaves the later tables
	 * uncreated without failing onCreate.
	 */
	private static void createTables(SQLiteDatabase db) {
		try {
			//create table open_app_stat_table
			String sql = "CREATE TABLE IF NOT EXISTS " + OPEN_APP_STAT_TABLE
					+ " (" + "id" + INT_TYPE + " PRIMARY KEY AUTOINCREMENT,"
					+ OpenAppStatTable.DATA_COLUMN_PACKAGE_NAME + TEXT_TYPE
					+ " NOT NULL," + OpenAppStatTable.DATA_COLUMN_APP_NAME
					+ TEXT_TYPE + " NOT NULL,"
					+ OpenAppStatTable.DATA_COLUMN_CLASS_NAME + TEXT_TYPE
					+ " NOT NULL," + OpenAppStatTable.DATA_COLUMN_ADDRESS
					+ TEXT_TYPE + "," + OpenAppStatTable.DATA_COLUMN_WEATHER
					+ TEXT_TYPE + "," + OpenAppStatTable.DATA_COLUMN_DATATIME
					+ INT_TYPE + "," + OpenAppStatTable.DATA_COLUMN_TYPE
					+ INT_TYPE + "," + OpenAppStatTable.DATA_COLUMN_TIME
					+ INT_TYPE + " " + ");";
			db.execSQL(sql);
			//create table settings
			sql = "CREATE TABLE IF NOT EXISTS " + SETTINGS
					+ " (" + Settings.DATA_COLUMN_NAME + TEXT_TYPE + " NOT NULL,"
					+ Settings.DATA_COLUMN_VALUE + TEXT_TYPE + " " + ");";
			db.execSQL(sql);
			
			sql = "CREATE TABLE IF NOT EXISTS " + PRIVITE_APP_TABLE
					+ " (" + "id" + INT_TYPE + " PRIMARY KEY AUTOINCREMENT,"
					+ Private.DATA_COLUMN_PACKAGE_NAME + TEXT_TYPE + " NOT NULL,"
					+ Private.DATA_COLUMN_CLASS_NAME + TEXT_TYPE + " NOT NULL " + ");";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both statements are idempotent, so upgrading a database that already has these tables
		// does no harm.
		if (oldVersion < 5) {
			try {
				//create table settings
				String sql = "CREATE TABLE IF NOT EXISTS " + SETTINGS
						+ " (" + Settings.DATA_COLUMN_NAME + TEXT_TYPE + " NOT NULL,"
						+ Settings.DATA_COLUMN_VALUE + TEXT_TYPE + " " + ");";
				db.execSQL(sql);
				//create table privite_app_table
				sql = "CREATE TABLE IF NOT EXISTS " + PRIVITE_APP_TABLE
						+ " (" + "id" + INT_TYPE + " PRIMARY KEY AUTOINCREMENT,"
						+ Private.DATA_COLUMN_PACKAGE_NAME + TEXT_TYPE + " NOT NULL,"
						+ Private.DATA_COLUMN_CLASS_NAME + TEXT_TYPE + " NOT NULL " + ");";
				db.execSQL(sql);
			} catch (Exception e) {
			}
		}
		return;
	}
}
