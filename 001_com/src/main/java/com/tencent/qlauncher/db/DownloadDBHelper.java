/*
 * Creates and opens the SQLite database behind the download table at schema version 1, with an
 * index over url and filename for lookups by both.
 */
package com.tencent.qlauncher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {

	public DownloadDBHelper(Context context) {
		super(context, "download_database1.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS download ("
				+ "id INTEGER PRIMARY KEY autoincrement, "
				+ "url TEXT, "
				+ "title TEXT, "
				+ "filename TEXT, "
				+ "filefolderpath TEXT, "
				+ "totalsize LONG, "
				+ "downloadsize LONG, "
				+ "status BYTE, "
				+ "createdate INTEGER, "
				+ "donedate INTEGER, "
				+ "flag INTEGER DEFAULT 0, "
				+ "flagstr TEXT, "
				+ "tasktype INTEGER);"
		);
		
		db.execSQL("CREATE INDEX IF NOT EXISTS download_url_fileName on download" +
				" (url, " +
				"filename);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The empty override keeps a database file with a newer version from making open fail, since
	 * the default SQLiteOpenHelper downgrade throws.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
