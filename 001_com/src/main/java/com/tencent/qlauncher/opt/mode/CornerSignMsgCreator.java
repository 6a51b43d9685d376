/*
 * Parcelable factory for CornerSignMsg: createFromParcel delegates to the parcel constructor,
 * which reads fields in writeToParcel's order, and newArray backs typed array reads.
 */
package com.tencent.qlauncher.opt.mode;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a CornerSignMsg from the parcel its writeToParcel filled. */
final class CornerSignMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new CornerSignMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CornerSignMsg[size];
    }
}
