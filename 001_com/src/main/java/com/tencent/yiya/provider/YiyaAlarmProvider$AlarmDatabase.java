/*
 * Opens the alarms.db file at version 1 and creates the alarms table that the provider reads and
 * writes and whose first seven columns YiyaAlarm's cursor constructor reads by position.
 */
package com.tencent.yiya.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class YiyaAlarmProvider$AlarmDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "alarms.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_ALARM = "alarms";

    /**
     * Column order sets the positions 0 to 6 that YiyaAlarm's cursor constructor reads; vibrate
     * and ringtone come after them and that constructor does not read them.
     */
    private static final String ALARM_SCHEMA = "CREATE TABLE IF NOT EXISTS " + TABLE_ALARM + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +

            "label TEXT," +
            "hour INTEGER," +
            "minutes INTEGER," +
            "daysofweek INTEGER," +
            "alarmtime INTEGER," +
            "enabled INTEGER," +
            "vibrate INTEGER," +
            "ringtone TEXT" +
            ");";

    public static final String ITEM_TYPE_ALARM = "vnd.android.cursor.item/vnd.yiya." + TABLE_ALARM;
    public static final String DIR_TYPE_ALARM = "vnd.android.cursor.dir/vnd.yiya." + TABLE_ALARM;

    public YiyaAlarmProvider$AlarmDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(ALARM_SCHEMA);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table and every stored alarm before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM);
        onCreate(db);
    }

    /**
     * The empty body replaces the base class's default downgrade handling, so an existing table is
     * left as it is.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
