/*
 * Parcelable factory for GuidePopupOptMsg: createFromParcel delegates to its parcel constructor,
 * and newArray returns a typed array for Parcel array reads.
 */
package com.tencent.qlauncher.popupguide.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a GuidePopupOptMsg from the parcel its writeToParcel filled. */
final class GuidePopupOptMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GuidePopupOptMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuidePopupOptMsg[size];
    }
}
