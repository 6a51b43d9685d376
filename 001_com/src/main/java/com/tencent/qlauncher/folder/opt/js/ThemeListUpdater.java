/*
 * Builds OptWebViewActivity$ExtraData from a Parcel through its Parcel constructor, and sizes
 * typed arrays of it.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of OptWebViewActivity$ExtraData.
 */
final class ThemeListUpdater implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new OptWebViewActivity$ExtraData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array, so Android can fill an array of these objects.
        return new OptWebViewActivity$ExtraData[size];
    }
}
