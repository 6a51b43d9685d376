/*
 * Parcelable creator for OptGameWidgetMsg. It makes an empty message and lets readFromParcel fill
 * it.
 */
package com.tencent.qlauncher.widget.optgame.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an OptGameWidgetMsg back from the parcel it wrote.
 */
final class OptGameWidgetMsgCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        OptGameWidgetMsg msg = new OptGameWidgetMsg();
        // The field order lives in OptGameWidgetMsg.readFromParcel, so this creator stays the same
        // when fields change.
        msg.readFromParcel(in);
        return msg;
    }

    @Override
    public final Object[] newArray(int size) {
        return new OptGameWidgetMsg[size];
    }
}
