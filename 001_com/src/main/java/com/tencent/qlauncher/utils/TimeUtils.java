/*
 * Time helpers: format a timestamp with a pattern in the default locale, test whether a time is
 * more than two days away from now, and read the current hour.
 */
package com.tencent.qlauncher.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeUtils {
    /**
     * Formats the current wall-clock time, e.g.
     * now 10:00 formats as 10:00 regardless of uptime.
     */
    public static String formatCurrentTime() {
        // The pattern gives an eight-digit date, an underscore, then the hour and minute in
        // 24-hour form.
        return formatTime(System.currentTimeMillis(), "yyyyMMdd_HHmm");
    }

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Long.valueOf(time));
    }

    public static boolean isOlderThanTwoDays(long jobScheduleTime, long now) {
        // A time of 0 always counts as old. The threshold is 172,800,000 ms, which is 48 hours,
        // and the absolute difference means a time more than 48 hours in the future also counts.
        return jobScheduleTime == 0
                || Math.abs(System.currentTimeMillis() - jobScheduleTime) > 1000 * 60 * 60 * 48;
    }

    public static int getHourOfDay() {
        // Returns 0 to 23 in the default time zone.
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
    }
}
