/*
 * Static helpers around the alarm content provider. Queries turn each cursor row into a YiyaAlarm,
 * and insertAlarm, updateAlarm and deleteAlarm each end by calling scheduleNextAlarm. That call
 * asks for the earliest enabled row whose alarmtime has not passed and sets one RTC_WAKEUP alarm
 * for it, or cancels the pending one when none is left. Only the stored alarmtime is used for
 * scheduling; daysofweek plays no part here.
 */
package com.tencent.yiya.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.yiya.YiyaAlarmReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The alarms the voice assistant keeps, through YiyaAlarmProvider. After each change the earliest
 * enabled alarm still to come is handed to the AlarmManager, which broadcasts ACTION_ALARM with its
 * id ("alarm") to YiyaAlarmReceiver when it is due.
 */
public final class AlarmDatabase {
    public static final String ACTION_ALARM = "com.tencent.yiya.action.ALARM_ALERT";
    public static final Uri contentUri = Uri.parse("content://" + AlarmContract.AUTHORITY + "/"
            + YiyaAlarmProvider$AlarmDatabase.TABLE_ALARM);
    /** The columns in the order YiyaAlarm(Cursor) reads them. */
    public static final String[] projection = new String[] {
            "_id", "label", "hour", "minutes", "daysofweek", "alarmtime", "enabled" };

    private AlarmDatabase() {
    }

    /** "_id=ID" followed by the extra condition (which starts with " AND ", or is empty). */
    public static String buildSelection(long id, String extra) {
        // Example: id 5 with " AND enabled=1" gives "_id=5 AND enabled=1", and a null extra gives
        // "_id=5".
        return "_id=" + id + (extra == null ? "" : extra);
    }

    public static List<YiyaAlarm> queryAlarms(Context context, String selection, String[] selectionArgs,
            String sortOrder) {
        List<YiyaAlarm> alarms = new ArrayList<YiyaAlarm>();
        Cursor c = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
        // A null cursor yields an empty list, and the cursor is closed even if reading a row
        // throws.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    alarms.add(new YiyaAlarm(c));
                }
            } finally {
                c.close();
            }
        }
        return alarms;
    }

    /**
     * The _id column is left out, so the provider assigns it on insert and updates are targeted by
     * URI.
     */
    private static ContentValues toValues(YiyaAlarm alarm) {
        ContentValues values = new ContentValues();
        values.put("label", alarm.label);
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("daysofweek", alarm.daysOfWeek.bits);
        values.put("alarmtime", alarm.alarmTime);
        values.put("enabled", alarm.enabled ? 1 : 0);
        return values;
    }

    /** Stores a new alarm, gives it its row id and schedules the next alarm. */
    public static long insertAlarm(Context context, YiyaAlarm alarm) {
        Uri uri = context.getContentResolver().insert(contentUri, toValues(alarm));
        // The id is written back into the passed alarm as well as returned.
        alarm.id = ContentUris.parseId(uri);
        scheduleNextAlarm(context);
        return alarm.id;
    }

    public static int updateAlarm(Context context, YiyaAlarm alarm) {
        // Returns the number of rows changed; 0 means no row had that id, and scheduling still
        // runs.
        int count = context.getContentResolver().update(ContentUris.withAppendedId(contentUri, alarm.id),
                toValues(alarm), null, null);
        scheduleNextAlarm(context);
        return count;
    }

    public static int deleteAlarm(Context context, long id) {
        int count = context.getContentResolver().delete(ContentUris.withAppendedId(contentUri, id), null, null);
        scheduleNextAlarm(context);
        return count;
    }

    /** "HH:mm", e.g. 7:05 gives "07:05". */
    public static String formatTime(int hour, int minute) {
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** The earliest enabled alarm not yet due; null when there is none. */
    static YiyaAlarm getNextAlarm(ContentResolver resolver, long now) {
        // Because the test is alarmtime>=now, an alarm due exactly now still counts; with an
        // ascending sort, the first row is the earliest.
        Cursor c = resolver.query(contentUri, projection, "enabled=1 AND alarmtime>=?",
                new String[] { String.valueOf(now) }, "alarmtime ASC");
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? new YiyaAlarm(c) : null;
        } finally {
            c.close();
        }
    }

    /** Hands the next alarm to the AlarmManager (or cancels the pending one when there is none). */
    public static void scheduleNextAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        YiyaAlarm next = getNextAlarm(context.getContentResolver(), System.currentTimeMillis());
        // The same action, class and request code 0 are used every time, so this is the same
        // PendingIntent; set replaces the previous alarm and cancel finds it.
        Intent intent = new Intent(ACTION_ALARM).setClass(context, YiyaAlarmReceiver.class);
        if (next == null) {
            am.cancel(PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return;
        }
        // Extras do not affect PendingIntent matching, and FLAG_UPDATE_CURRENT makes the existing
        // pending intent carry this id.
        intent.putExtra("alarm", next.id);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device.
        am.set(AlarmManager.RTC_WAKEUP, next.alarmTime, PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
