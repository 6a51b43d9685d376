/*
 * Parcelable factory for OptMsgGroup: createFromParcel passes the parcel to OptMsgGroup's parcel
 * constructor, and newArray returns a typed array for Parcel array reads.
 */
package com.tencent.qlauncher.opt.mode;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an OptMsgGroup (without its messages) from the parcel its writeToParcel filled. */
final class OptMsgGroupCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OptMsgGroup(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OptMsgGroup[size];
    }
}
