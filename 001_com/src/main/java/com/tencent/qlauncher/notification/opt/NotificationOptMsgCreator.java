/*
 * Parcelable creator that rebuilds a NotificationOptMsg from a Parcel through the message's Parcel
 * constructor, and allocates NotificationOptMsg arrays of the requested size when arrays are
 * unparcelled.
 */
package com.tencent.qlauncher.notification.opt;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationOptMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return this.newMsgArray(size);
    }

    private static NotificationOptMsg fromParcel(Parcel source) {
        return new NotificationOptMsg(source);
    }

    private static NotificationOptMsg[] newMsgArray(int size) {
        return new NotificationOptMsg[size];
    }
}
