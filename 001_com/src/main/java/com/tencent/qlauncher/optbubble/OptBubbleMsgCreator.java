/*
 * Parcelable factory for OptBubbleMsg: createFromParcel delegates to the parcel constructor, and
 * newArray backs typed array reads.
 */
package com.tencent.qlauncher.optbubble;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds an OptBubbleMsg from the parcel its writeToParcel filled. */
final class OptBubbleMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new OptBubbleMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OptBubbleMsg[size];
    }
}
