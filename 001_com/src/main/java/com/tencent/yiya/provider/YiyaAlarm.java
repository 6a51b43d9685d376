/*
 * Holds one alarm's label, repeat days, time of day, absolute trigger time and enabled flag, built
 * from a label and epoch time, from a reminder record, from a database cursor row or from a
 * Parcel. The first two constructors derive hour and minutes from the trigger time through
 * setTime, while the cursor and Parcel forms read them as stored. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.tencent.yiya.provider;

import TIRI.ReminderInfo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.Calendar;

public final class YiyaAlarm implements Parcelable {
    public long id;
    public String label;
    public DaysOfWeek daysOfWeek;
    public boolean enabled;
    public int hour;
    public int minutes;
    /**
     * Trigger time in epoch milliseconds; setTime keeps hour and minutes equal to its local time
     * of day.
     */
    public long alarmTime;

    public YiyaAlarm(String label, long alarmTime) {
        id = -1L;
        enabled = true;
        this.label = label;
        daysOfWeek = new DaysOfWeek(0);
        setTime(alarmTime);
    }

    public YiyaAlarm(ReminderInfo reminderInfo) {
        id = -1L;
        enabled = true;
        label = reminderInfo.sRemindInfo;
        daysOfWeek = new DaysOfWeek(reminderInfo.ucRepeateBit);
        // tTime is multiplied by 1000, converting seconds to the milliseconds setTime expects; for
        // example 1,000 becomes 1,000,000.
        setTime(reminderInfo.tTime * 1000L);
    }

    /**
     * Reads columns by position in table order (0 _id, 1 label, 2 hour, 3 minutes, 4 daysofweek, 5
     * alarmtime, 6 enabled), so the cursor's projection must list them in this order. Only an
     * enabled value of exactly 1 counts as true.
     */
    public YiyaAlarm(Cursor c) {
        id = c.getLong(0);
        label = c.getString(1);
        hour = c.getInt(2);
        minutes = c.getInt(3);
        alarmTime = c.getLong(5);
        enabled = (c.getInt(6) == 1);
        daysOfWeek = new DaysOfWeek(c.getInt(4));
    }

    /**
     * Uses the default time zone, so the same millisecond value gives a different hour and minutes
     * on a device set to another zone.
     */
    public final void setTime(long time) {
        alarmTime = time;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);
    }

    public static final Parcelable.Creator CREATOR = new YiyaAlarmCreator();

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("{ id = ").append(id);
        sb.append(", label = ").append(label);
        sb.append(", hour = ").append(hour);
        sb.append(", minutes = ").append(minutes);
        sb.append(", daysOfWeek = ").append(daysOfWeek.bits);
        sb.append(", alarmTime = ").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", alarmTime));
        sb.append(", enabled = ").append(enabled);
        sb.append(" }");
        return sb.toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeInt(hour);
        dest.writeInt(minutes);
        dest.writeInt(daysOfWeek.bits);
        dest.writeLong(alarmTime);
        dest.writeInt(enabled ? 1 : 0);
    }

    /**
     * Must read in the order writeToParcel writes: id, label, hour, minutes, day bits, alarmTime,
     * then enabled as 1 or 0.
     */
    YiyaAlarm(Parcel in) {
        id = in.readLong();
        label = in.readString();
        hour = in.readInt();
        minutes = in.readInt();
        daysOfWeek = new DaysOfWeek(in.readInt());
        alarmTime = in.readLong();
        enabled = (in.readInt() == 1);
    }
}
