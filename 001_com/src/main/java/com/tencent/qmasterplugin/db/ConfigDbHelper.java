/*
 * Creates the plugin_config_table schema when SQLite first builds the database, through
 * SQLiteOpenHelper's onCreate callback. The helper opens at version 1 and fixes schemaVersion at
 * 0, so createTables always takes its case 0 branch, while the upgrade and downgrade callbacks do
 * nothing.
 */
package com.tencent.qmasterplugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ConfigDbHelper extends SQLiteOpenHelper {
	/**
	 * Selects which schema createTables builds; it is set only in the constructor.
	 */
	private final int schemaVersion;

	public ConfigDbHelper(Context context, String dbName, int dbVersion) {
		super(context, dbName, null, 1);
		this.schemaVersion = 0;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}

	private void createTables(SQLiteDatabase db) {
		try {
			switch (this.schemaVersion) {
			// Case 0 has no break and falls into default, which only breaks. IF NOT EXISTS keeps a
			// rerun from failing, and UNIQUE on red_settings_key rejects a second row with the
			// same key.
			case 0: {
				StringBuffer sql = new StringBuffer();
				sql.append(
						"CREATE TABLE IF NOT EXISTS plugin_config_table (")
						.append("id INTEGER PRIMARY KEY,");
				sql.append("red_settings_key TEXT NOT NULL UNIQUE,");
				sql.append("red_settings_value TEXT );");
				db.execSQL(sql.toString());
			}
			default: {
				break;
			}
			}
		} catch (Exception ex) {
			// A failed CREATE is only printed, so onCreate returns normally and the database opens
			// without the table.
			ex.printStackTrace();
		}
	}

}
