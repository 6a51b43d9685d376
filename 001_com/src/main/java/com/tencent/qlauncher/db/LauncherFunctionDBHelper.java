/*
 * Defines the schema for eight feature tables in one SQLite database and rebuilds all of them on a
 * version change. Reads and writes happen through the provider, which reaches this helper.
 */
package com.tencent.qlauncher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind LauncherFunctionProvider: survey, wallpaper, weather, repeat-wallpaper,
 * user feedback, memory white list, shortcut white list and the saved city. The columns are the
 * ones the data helpers (LauncherFunctionDataHelper, the wallpaper helpers, City,
 * UserCeSurvyInfo) read and write.
 */
final class LauncherFunctionDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "launcher_function.db";
    /**
     * Raising this drops and recreates every table in onUpgrade, so all stored rows are lost.
     */
    private static final int DB_VERSION = 1;

    LauncherFunctionDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // hasChecked and picReady default to 0, so rows inserted without them read as 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_ce_survy (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " survyId INTEGER, survyType INTEGER, survyVersion TEXT, question TEXT, picUrl TEXT,"
                + " options TEXT, optionType INTEGER, adviceTips TEXT, adviceMsg TEXT, tailSuccTips TEXT,"
                + " tailSuccPicurl TEXT, tailSuccUrl TEXT, tailFailTips TEXT, tailFailPicurl TEXT,"
                + " tailFailUrl TEXT, hasChecked INTEGER DEFAULT 0, picReady INTEGER DEFAULT 0)");
        // theme_id, eAdaptedColor, isProcessed and isLockScreen all default to 0 when omitted on
        // insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS wall_paper_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " iId INTEGER, theme_id INTEGER DEFAULT 0, sName TEXT, sAuthor TEXT, sThumbnailsUrl TEXT,"
                + " sPreviewUrl TEXT, sProtoUrl TEXT, eAdaptedColor INTEGER DEFAULT 0,"
                + " isProcessed INTEGER DEFAULT 0, isLockScreen INTEGER DEFAULT 0)");
        // One row per day_index for a city. query_time is stored as an INTEGER alongside the text
        // fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS weather_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " query_time INTEGER, city_name TEXT, day_index INTEGER, max_t TEXT, min_t TEXT, day TEXT,"
                + " lunar_year TEXT, weather_index INTEGER, weather_text TEXT, week TEXT, current_t TEXT,"
                + " clothes TEXT, day_weather_index INTEGER, night_weather_index INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS repeat_wall_paper_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " file_path TEXT, file_source INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_problem_feed (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " content TEXT, datetime INTEGER, qqnum TEXT, sendby INTEGER, infostatus INTEGER,"
                + " seen INTEGER DEFAULT 0)");
        // iscankill defaults to 1 for rows inserted without it.
        db.execSQL("CREATE TABLE IF NOT EXISTS memory_white_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " packagename TEXT, iscankill INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shortcut_white_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " packagename TEXT, classname TEXT)");
        // isLocation defaults to 0 when not given.
        db.execSQL("CREATE TABLE IF NOT EXISTS tmpcity (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " city TEXT, name TEXT, city_en TEXT, name_en TEXT, postID TEXT, refreshTime INTEGER,"
                + " isLocation INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table added in onCreate must also be listed here. Otherwise CREATE TABLE IF NOT EXISTS
        // keeps its old schema across an upgrade.
        String[] tables = { "user_ce_survy", "wall_paper_info", "weather_info", "repeat_wall_paper_info",
                "user_problem_feed", "memory_white_list", "shortcut_white_list", "tmpcity" };
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }
}
