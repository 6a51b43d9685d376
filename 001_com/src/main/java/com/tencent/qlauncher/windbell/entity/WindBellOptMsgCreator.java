/*
 * A Parcelable creator for WindBellOptMsg that hands the parcel to its constructor and sizes
 * arrays.
 */
package com.tencent.qlauncher.windbell.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a WindBellOptMsg from the parcel its writeToParcel filled. */
final class WindBellOptMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // The read order lives in the WindBellOptMsg(Parcel) constructor and must match
        // writeToParcel.
        return new WindBellOptMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new WindBellOptMsg[size];
    }
}
