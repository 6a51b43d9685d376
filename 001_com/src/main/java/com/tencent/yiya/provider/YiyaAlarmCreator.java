/*
 * Parcelable creator that rebuilds a YiyaAlarm through its Parcel constructor and makes typed
 * YiyaAlarm arrays.
 */
package com.tencent.yiya.provider;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a YiyaAlarm back from a parcel. */
final class YiyaAlarmCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new YiyaAlarm(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new YiyaAlarm[size];
    }
}
