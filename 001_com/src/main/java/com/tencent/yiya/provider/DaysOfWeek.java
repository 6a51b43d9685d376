/*
 * Bit mask of repeat days, stored as is in the daysofweek column and turned into text by
 * getDisplayText.
 */
package com.tencent.yiya.provider;

import android.content.Context;

import com.tencent.qqlauncher.R;

/**
 * The days an alarm repeats on, one bit a day: bit 0 is Monday ... bit 6 is Sunday. No bit set means
 * the alarm rings once.
 */
public final class DaysOfWeek {
    /**
     * The seven low bits, Monday through Sunday.
     */
    private static final int EVERY_DAY = 0x7f;

    public int bits;

    public DaysOfWeek(int bits) {
        this.bits = bits;
    }

    public void clear() {
        bits = 0;
    }

    public void setEveryDay() {
        bits = EVERY_DAY;
    }

    public void set(int day, boolean set) {
        if (set) {
            // Example: setting day 0 and day 2 gives bits 5 (binary 101), meaning Monday and
            // Wednesday.
            bits |= (1 << day);
        } else {
            bits &= ~(1 << day);
        }
    }

    public boolean isSet(int day) {
        return (bits & (1 << day)) != 0;
    }

    public boolean isRepeatSet() {
        return bits != 0;
    }

    public boolean isEveryDay() {
        // Bits above 6 are ignored here but still make isRepeatSet true.
        return (bits & EVERY_DAY) == EVERY_DAY;
    }

    /** The days that are set, by their short names, e.g. "周一 周三". */
    public CharSequence getDisplayText(Context context) {
        // The array is indexed by day 0 to 6, so it needs at least seven entries in Monday-first
        // order.
        String[] names = context.getResources().getStringArray(R.array.yiya_alarm_week_days);
        StringBuilder sb = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            if (isSet(day)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(names[day]);
            }
        }
        return sb.toString();
    }
}
