/*
 * Lets the platform rebuild OptMsgBase objects from a parcel through OptMsgBase's parcel
 * constructor, with arrays typed OptMsgBase[].
 */
package com.tencent.wehome.component.opt.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an OptMsgBase from the parcel its writeToParcel filled. */
final class OptMsgBaseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OptMsgBase(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OptMsgBase[size];
    }
}
