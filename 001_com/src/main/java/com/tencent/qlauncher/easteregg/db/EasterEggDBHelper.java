/*
 * Opens or creates easter_egg.db at version 1 and defines its only table when the database is
 * first created. Each trigger kind (time, theme, weather) has its own duration, count and
 * probability columns beside the counters of past runs.
 */
package com.tencent.qlauncher.easteregg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The easter egg database: one table of the eggs the server pushed (id, download url and md5,
 * trigger type and the time, theme and weather trigger settings, and how often it has run).
 */
final class EasterEggDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "easter_egg.db";

    /**
     * A higher version makes SQLiteOpenHelper call onUpgrade for existing databases instead of
     * onCreate.
     */
    private static final int DB_VERSION = 1;

    EasterEggDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement do nothing when the table is already there. Because id
        // is the primary key, the table holds one row per egg.
        db.execSQL("CREATE TABLE IF NOT EXISTS easter_egg_table ("
                + "id INTEGER PRIMARY KEY, title TEXT, apkurl TEXT, apkmd5 TEXT, last_modify_time INTEGER, "
                + "execute_count INTEGER, last_execute_time INTEGER, trigger_type INTEGER, "
                + "time_section TEXT, time_execute_duration INTEGER, time_execute_count INTEGER, "
                + "time_execute_probability INTEGER, impactful_theme TEXT, theme_execute_duration INTEGER, "
                + "theme_execute_count INTEGER, theme_execute_probability INTEGER, impactful_weather TEXT, "
                + "weather_execute_duration INTEGER, weather_execute_count INTEGER, "
                + "weather_execute_probability INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
