/*
 * Parcelable creator that rebuilds ClipData objects by passing the Parcel to the ClipData
 * constructor. It also allocates arrays of the requested size with every element null.
 */
package com.tencent.qlauncher.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipDataCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel src)
    {
        return createClipData(src);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
        return newClipDataArray(size);
    }

    private static ClipData createClipData(Parcel src)
    {
        return new ClipData(src);
    }

    private static ClipData[] newClipDataArray(int size)
    {
        return new ClipData[size];
    }
}
