/*
 * Creates and upgrades the SQLite file search.db, which holds search history, app entries, widget
 * keyword history and hot words. A fresh install builds all four tables in onCreate at the current
 * version. An existing file gets, in onUpgrade, the steps for each version it predates, written
 * with IF NOT EXISTS or with a tolerated duplicate column error so that repeating a step does not
 * fail.
 */
package com.tencent.tms.search.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import qrom.component.log.QRomLog;

public class SearchDBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so each new schema
	 * step needs a matching oldVersion check in onUpgrade.
	 */
	private static final int DB_VERSION = 7;

	/**
	 * Columns that search_history gained after version 1; they are applied only when upgrading
	 * from below version 2.
	 */
	public static final String[] upgradeSql = { "ALTER TABLE search_history ADD COLUMN type INTEGER NOT NULL DEFAULT 0;",
			"ALTER TABLE search_history ADD COLUMN intent TEXT DEFAULT '';" };
	
	public static final String[] dropAppSql = {
			"DROP TABLE IF EXISTS search_app"
	};
	
	public static final String[] createAppSql = {
			"CREATE TABLE IF NOT EXISTS search_app (" + "_id INTEGER PRIMARY KEY,"
	                      + "title TEXT,"
	                      + "packageName TEXT,"
	                      + "className INTEGER"
	                      + ");"
	};

	public SearchDBHelper(Context context) {
		super(context, "search.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS search_history (" + "_id INTEGER PRIMARY KEY,"
                + "content TEXT,"
                + "date INTEGER,"
                + "type INTEGER,"
                + "intent TEXT,"
                + "times INTEGER"
                + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS search_app (" + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "packageName TEXT,"
                + "className INTEGER"
                + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS widget_keyword_search_history (" + "_id INTEGER PRIMARY KEY,"
				+ "keyword TEXT,"
				+ "time INTEGER"
				+ ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS hot_words (" + "_id INTEGER PRIMARY KEY,"
				+ "source_type INTEGER,"
				+ "word TEXT,"
				+ "type INTEGER,"
				+ "report_key TEXT,"
				+ "reflect_domain_type INTEGER,"
				+ "jump_url TEXT,"
				+ "flag INTEGER,"
				+ "widget_flag INTEGER,"
				+ "time INTEGER"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The older steps run first, then the widget and hot word tables are checked separately:
		// an upgrade from 3 runs the version-4 branch of migrate and then creates both tables,
		// while one from 5 or 6 only creates hot_words.
		migrate(db, oldVersion, newVersion);

		if (oldVersion < 5) {
			db.execSQL("CREATE TABLE IF NOT EXISTS widget_keyword_search_history (" + "_id INTEGER PRIMARY KEY,"
					+ "keyword TEXT,"
					+ "time INTEGER"
					+ ");");
		}

		if (oldVersion < 7) {
			db.execSQL("CREATE TABLE IF NOT EXISTS hot_words (" + "_id INTEGER PRIMARY KEY,"
					+ "source_type INTEGER,"
					+ "word TEXT,"
					+ "type INTEGER,"
					+ "report_key TEXT,"
					+ "reflect_domain_type INTEGER,"
					+ "jump_url TEXT,"
					+ "flag INTEGER,"
					+ "widget_flag INTEGER,"
					+ "time INTEGER"
					+ ");");
		}
	}
 
	private static void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The branches are exclusive because each earlier one already covers the later table work:
		// from version 1 the columns are added and search_app is dropped and rebuilt, from 2
		// search_app is only dropped and rebuilt, and from 3 it is only created if absent.
		if (oldVersion < 2) {
			try {
				for (String u : upgradeSql) {
					execSafely(db, u);
				}
				for (String u : dropAppSql) {
					execSafely(db, u);
				}
				for (String u : createAppSql) {
					execSafely(db, u);
				}
			} catch (Exception e) {
				// Any failure other than an existing column drops and recreates both tables in the
				// current layout, so their rows are lost but the upgrade goes on.
				db.execSQL("DROP TABLE IF EXISTS search_history");
				db.execSQL("CREATE TABLE IF NOT EXISTS search_history (" + "_id INTEGER PRIMARY KEY,"
						+ "content TEXT,"
						+ "date INTEGER,"
						+ "type INTEGER,"
						+ "intent TEXT,"
						+ "times INTEGER"
						+ ");");
				
				db.execSQL("DROP TABLE IF EXISTS search_app");
				db.execSQL("CREATE TABLE IF NOT EXISTS search_app (" + "_id INTEGER PRIMARY KEY,"
                        + "title TEXT,"
                        + "packageName TEXT,"
                        + "className INTEGER"
                        + ");");
				QRomLog.w("SearchDBHelper", e.getMessage());
			}
		} else if (oldVersion < 3) {
			for (String u : dropAppSql) {
				execSafely(db, u);
			}
			for (String u : createAppSql) {
				execSafely(db, u);
			}
		} else if (oldVersion < 4) {
			for (String u : createAppSql) {
				execSafely(db, u);
			}
		}
	}
	
	/**
	 * Leaving this empty stops SQLiteOpenHelper from throwing on a downgrade, and the tables are
	 * kept as they are.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//ignore
	}

	private static void execSafely(SQLiteDatabase db, String sql) {
		if (db == null || TextUtils.isEmpty(sql)) {
			return;
		}
		
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			// The 'search_history' table may already have the column we are
			// trying to add; such errors are ignored.
			if (!e.getMessage().contains("duplicate column")) {
				// Other SQL errors are rethrown as IllegalArgumentException, which migrate catches
				// to fall back to rebuilding the tables.
				throw new IllegalArgumentException(e.getMessage(), e.getCause());
			}
		}
	}
}
