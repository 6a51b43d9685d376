/*
 * Parcelable creator for AllAppListAdapter.AllAppYybUpdateInfo. createFromParcel builds one
 * instance by passing the parcel to that class's Parcel constructor, and newArray returns a typed
 * array of the requested length with every slot null.
 */
package com.tencent.qlauncher.allapps.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class AllAppYybUpdateInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return AllAppYybUpdateInfoCreator.createInfo(parcel);
    }

    @Override
    public final Object[] newArray(int n) {
        return AllAppYybUpdateInfoCreator.createArray(n);
    }

    private static AllAppListAdapter.AllAppYybUpdateInfo createInfo(Parcel parcel) {
        return new AllAppListAdapter.AllAppYybUpdateInfo(parcel);
    }

    private static AllAppListAdapter.AllAppYybUpdateInfo[] createArray(int n) {
        return new AllAppListAdapter.AllAppYybUpdateInfo[n];
    }
}
