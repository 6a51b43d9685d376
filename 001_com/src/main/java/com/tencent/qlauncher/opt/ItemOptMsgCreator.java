/*
 * Parcelable factory for ItemOptMsg: createFromParcel hands the parcel to ItemOptMsg's parcel
 * constructor, and newArray sizes the typed arrays that Parcel array reads need.
 */
package com.tencent.qlauncher.opt;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an ItemOptMsg from the parcel its writeToParcel filled. */
final class ItemOptMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ItemOptMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ItemOptMsg[size];
    }
}
