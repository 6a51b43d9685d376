/*
 * Lets the platform rebuild OptMsgAction objects from a parcel, by handing the parcel to
 * OptMsgAction's parcel constructor.
 */
package com.tencent.wehome.component.opt.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an OptMsgAction from the parcel its writeToParcel filled. */
final class OptMsgActionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OptMsgAction(source);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array typed OptMsgAction[], so typed parcel arrays can be stored in it
        // without a cast failure.
        return new OptMsgAction[size];
    }
}
