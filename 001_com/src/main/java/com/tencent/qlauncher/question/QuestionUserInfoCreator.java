/*
 * Rebuilds QuestionUserInfo objects from a Parcel through its Parcel constructor and makes typed
 * arrays; it serves as the CREATOR that Android parceling uses.
 */
package com.tencent.qlauncher.question;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionUserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return createUserInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    private static QuestionUserInfo createUserInfo(Parcel source) {
        return new QuestionUserInfo(source);
    }

    private static QuestionUserInfo[] createArray(int size) {
        // Every slot of the new array starts as null.
        return new QuestionUserInfo[size];
    }
}
