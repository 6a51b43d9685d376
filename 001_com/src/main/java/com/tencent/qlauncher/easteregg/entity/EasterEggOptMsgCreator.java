/*
 * Creates messages through the Parcel constructor, so reading follows writeToParcel's order.
 * newArray returns a typed array of the requested size with every slot null.
 */
package com.tencent.qlauncher.easteregg.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an EasterEggOptMsg from the parcel its writeToParcel filled. */
final class EasterEggOptMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new EasterEggOptMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EasterEggOptMsg[size];
    }
}
