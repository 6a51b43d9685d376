/*
 * Rebuilds a UserCeSurvyInfo from a Parcel.
 */
package com.tencent.qlauncher.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a UserCeSurvyInfo back in the order writeToParcel writes it. */
final class UserCeSurvyInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Fields are read strictly in write order; any change to writeToParcel must be mirrored
        // here, or every later field reads the wrong value.
        UserCeSurvyInfo info = new UserCeSurvyInfo();
        info.id = source.readLong();
        info.survyId = source.readInt();
        info.survyType = source.readInt();
        info.version = source.readString();
        info.question = source.readString();
        info.picUrl = source.readString();
        info.options = source.readString();
        info.choiceType = source.readInt();
        info.adviceTips = source.readString();
        info.adviceMsg = source.readString();
        info.tailSuccTips = source.readString();
        info.tailSuccPicurl = source.readString();
        info.tailSuccUrl = source.readString();
        info.tailFailTips = source.readString();
        info.tailFailPicurl = source.readString();
        info.tailFailUrl = source.readString();
        // Booleans travel as ints; only 1 reads as true, and any other value reads as false.
        info.hasChecked = source.readInt() == 1;
        info.isReady = source.readInt() == 1;
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array, so the platform can build UserCeSurvyInfo[] from a parcel.
        return new UserCeSurvyInfo[size];
    }
}
