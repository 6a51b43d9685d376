/*
 * Parcelable creator for ContentSearchItem. It delegates to the parcel constructor and makes typed
 * arrays of the requested size, filled with nulls.
 */
package com.tencent.assistant.search.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds search items from a parcel.
 */
final class ContentSearchItemCreator implements Parcelable.Creator<ContentSearchItem> {

    @Override
    public ContentSearchItem createFromParcel(Parcel in) {
        return new ContentSearchItem(in);
    }

    @Override
    public ContentSearchItem[] newArray(int size) {
        return new ContentSearchItem[size];
    }
}
