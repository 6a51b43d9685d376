/*
 * Parcelable factory for GuidePopupUpgradeMsg: createFromParcel delegates to its parcel
 * constructor, and newArray returns a typed array for Parcel array reads.
 */
package com.tencent.qlauncher.popupguide.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a GuidePopupUpgradeMsg from the parcel its writeToParcel filled. */
final class GuidePopupUpgradeMsgCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new GuidePopupUpgradeMsg(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuidePopupUpgradeMsg[size];
    }
}
