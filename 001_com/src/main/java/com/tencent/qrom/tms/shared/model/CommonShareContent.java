/*
 * Parcels only targetUrl: writeToParcel writes it and CREATOR reads it back, so no other state is
 * written here.
 */
package com.tencent.qrom.tms.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link to open in the browser or copy.
 */
public class CommonShareContent extends ShareContent {
    public String targetUrl;

    public CommonShareContent(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with createFromParcel, which reads exactly one string.
        dest.writeString(targetUrl);
    }

    public static final Parcelable.Creator<CommonShareContent> CREATOR = new Parcelable.Creator<CommonShareContent>() {
        @Override
        public CommonShareContent createFromParcel(Parcel source) {
            // A null link written by writeString reads back as null.
            return new CommonShareContent(source.readString());
        }

        @Override
        public CommonShareContent[] newArray(int size) {
            return new CommonShareContent[size];
        }
    };
}
