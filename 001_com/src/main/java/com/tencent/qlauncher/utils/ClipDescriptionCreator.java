/*
 * Parcelable creator that rebuilds ClipDescription objects by handing the Parcel to the
 * ClipDescription constructor. It also allocates ClipDescription arrays of the requested size,
 * with every element left null.
 */
package com.tencent.qlauncher.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipDescriptionCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel src)
    {
        return createClipDescription(src);
    }
    
    @Override
    public final Object[] newArray(int size)
    {
        return newClipDescriptionArray(size);
    }

    private static ClipDescription createClipDescription(Parcel src)
    {
        return new ClipDescription(src);
    }

    private static ClipDescription[] newClipDescriptionArray(int size)
    {
        return new ClipDescription[size];
    }
}
