/*
 * Date and time helpers in the device's default time zone, each building a fresh SimpleDateFormat
 * per call. Day bounds are anchored at 08:00, and slotFor splits the day into two-hour slots.
 * recencyWeight maps an age in whole days to a weight between 0 and 1, cut down to two decimals.
 */
package com.tencent.qlauncher.behavior.util;

import android.annotation.SuppressLint;

import com.tencent.qlauncher.behavior.data.SyncState;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import qrom.component.log.QRomLog;

/**
 * Various time-related utilities.
 */
public final class TimeUtils {
    /**
     * Throws AssertionError on false whether or not JVM assertions are enabled.
     */
    public static void assertTrue(boolean expression) {
        if (!expression) {
            throw new AssertionError();
        }
    }

    /**
     * The caller must hold the monitor of lock, or wait throws IllegalMonitorStateException. An
     * interrupt is logged and the method returns.
     */
    public static void waitOn(Object lock) {
        try {
            lock.wait();
        } catch (InterruptedException e) {
            QRomLog.w("Utils", "unexpected interrupt: " + lock);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static SyncState currentSlotData() {
        long currentTime = System.currentTimeMillis();
        TimeSlot slot = slotFor(currentTime);
        SyncState data = new SyncState(
                parseTimeOfDay(slot.start),
                parseTimeOfDay(slot.end),
                slot.kind);
        if (data.kind != 0) {
            data.syncedAt = parseTimeOfDay(slot.dayEnd);
            data.lastSeenAt = parseTimeOfDay(slot.dayStart);
        }
        return data;
    }

    public static long endOfDay(long timestamp) {
        // One second short of a day after startOfDay, that is, 07:59:59 of the next date.
        return startOfDay(timestamp) + 86400000 - 1000;
    }

    public static long startOfDay(long timestamp) {
        // Two spaces join date and time to match the pattern in parseDateTime. Example: a
        // timestamp at 03:00 gives 08:00 of the same date, five hours after the input.
        return parseDateTime(formatDate(timestamp) + "  08:00:00");
    }

    /**
     * Returns today at the slot's start for kind 0 and 1, and today at 00:00:00 for kind 2.
     * Example: at 14:30 it gives today 13:00:00, and at 00:30 it gives today 00:00:00.
     */
    public static long currentSlotEndTime() {
        long currentTime = System.currentTimeMillis();
        TimeSlot slot = slotFor(currentTime);
        String dayOnly = formatDate(currentTime);
        long time = System.currentTimeMillis();
        if (slot.kind == 0) {
            time = parseDateTime(dayOnly + "  " + slot.start);
        } else if (slot.kind == 1) {
            time = parseDateTime(dayOnly + "  " + slot.start);
        } else if (slot.kind == 2) {
            time = parseDateTime(dayOnly + "  " + slot.dayStart);
        }
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public static long timeOfDayMillis(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String date = format.format(new Date(timestamp));
        return parseTimeOfDay(date);
    }

    @SuppressLint("SimpleDateFormat")
    private static long parseTimeOfDay(String text) {
        Date date = new SimpleDateFormat("HH:mm:ss").parse(text, new ParsePosition(0));
        return (date == null) ? 0 : date.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    private static long parseDateTime(String text) {
        Date date = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").parse(text, new ParsePosition(0));
        return (date == null) ? 0 : date.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return dateFormat.format(new Date(timestamp));
    }

    @SuppressLint("SimpleDateFormat")
    private static String formatDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Slots are two hours long and start at odd hours. Hours 1 to 22 give kind 0, while hour 23
     * gives kind 1 and hour 0 gives kind 2, both for 23:00 to 00:59. Every hour from 0 to 23
     * matches a branch.
     */
    private static TimeSlot slotFor(long timestamp) {
        TimeSlot slot = null;
        int hour = hourOf(timestamp);
        if (hour >= 23 && hour < 24) {
            slot = new TimeSlot("23:00:00", "00:59:59", 1);
            slot.dayEnd = "23:59:59";
            slot.dayStart = "00:00:00";
        } else if (hour >= 0 && hour <= 0) {
            slot = new TimeSlot("23:00:00", "00:59:59", 2);
            slot.dayEnd = "23:59:59";
            slot.dayStart = "00:00:00";
        } else if (hour > 0 && hour < 3) {
            slot = new TimeSlot("01:00:00", "02:59:59", 0);
        } else if (hour >= 3 && hour < 5) {
            slot = new TimeSlot("03:00:00", "04:59:59", 0);
        } else if (hour >= 5 && hour < 7) {
            slot = new TimeSlot("05:00:00", "06:59:59", 0);
        } else if (hour >= 7 && hour < 9) {
            slot = new TimeSlot("07:00:00", "08:59:59", 0);
        } else if (hour >= 9 && hour < 11) {
            slot = new TimeSlot("09:00:00", "10:59:59", 0);
        } else if (hour >= 11 && hour < 13) {
            slot = new TimeSlot("11:00:00", "12:59:59", 0);
        } else if (hour >= 13 && hour < 15) {
            slot = new TimeSlot("13:00:00", "14:59:59", 0);
        } else if (hour >= 15 && hour < 17) {
            slot = new TimeSlot("15:00:00", "16:59:59", 0);
        } else if (hour >= 17 && hour < 19) {
            slot = new TimeSlot("17:00:00", "18:59:59", 0);
        } else if (hour >= 19 && hour < 21) {
            slot = new TimeSlot("19:00:00", "20:59:59", 0);
        } else if (hour >= 21 && hour < 23) {
            slot = new TimeSlot("21:00:00", "22:59:59", 0);
        }
        return slot;
    }

    @SuppressLint("SimpleDateFormat")
    private static int hourOf(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return Integer.parseInt(format.format(new Date(timestamp)));
    }

    /**
     * An age of 0 days gives 1, 1 to 7 days use earlyWeight, and 8 to 14 days use lateWeight.
     * Anything else, including more than a day in the future, gives 0.
     */
    public static double recencyWeight(long timestamp) {
        double weight = 0d;
        int days = daysSince(timestamp);
        if (days == 0) {
            weight = 1d;
        } else if (days > 0 && days <= 7) {
            weight = earlyWeight(days);
        } else if (days > 7 && days <= 14) {
            weight = lateWeight(days);
        }
        return weight;
    }

    private static double earlyWeight(int days) {
        double scale = 5d;
        double exponent = 2.3;
        // Example: 1 day gives 1 - 5/9^2.3 ≈ 0.968, truncated to 0.96, and 7 days gives 1 -
        // 5/3^2.3 ≈ 0.600, truncated to 0.60.
        double result = 1 - scale / Math.pow(8 - days + 2, exponent);
        return (int) (result * 100) / 100d;
    }

    private static double lateWeight(int days) {
        double fastScale = 0.6216;
        double fastRate = -0.50000;
        double slowRate = -0.00134;
        double slowScale = 0.6239;
        double offset = 0.5;
        days = days - 7;
        // Example: 8 days (days becomes 1) gives about 0.5001, truncated to 0.50, and 14 days
        // (days becomes 7) gives about 0.1368, truncated to 0.13.
        double result = fastScale * Math.exp(fastRate * days) + slowScale * Math.exp(slowRate * days) - offset;
        return (int) (result * 100) / 100d;
    }

    private static int daysSince(long timestamp) {
        long now = System.currentTimeMillis();
        long delta = now - timestamp;
        // Integer division truncates toward zero, so 1.9 days ago gives 1, and up to a day ahead
        // gives 0.
        return (int) (delta / 86400000);
    }

}
