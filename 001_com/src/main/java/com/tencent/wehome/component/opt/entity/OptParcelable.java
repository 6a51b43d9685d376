/*
 * Adds readFromParcel to Parcelable; it must read fields in exactly the order writeToParcel wrote
 * them.
 */
package com.tencent.wehome.component.opt.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An operation message, action or group that is parcelled whole: into intents, and into the
 * message database's blob columns, from which readFromParcel fills a new instance again.
 */
public interface OptParcelable extends Parcelable {
    void readFromParcel(Parcel in);
}
