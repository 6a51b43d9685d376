/*
 * Carries one share across a Parcel. writeToParcel sends the six fields in their declared order,
 * and CREATOR rebuilds the object by reading them back in that same order through the constructor.
 * The bitmap travels inside the parcel with the text, so the payload grows with the image.
 */
package com.tencent.qrom.tms.shared.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WeChat share: its type (ShareConstants), title, summary, link, thumbnail address and bitmap.
 */
public class WXShareContent extends ShareContent {
    public int shareType;
    public String sharedTitle;
    public String sharedSummary;
    public String targetUrl;
    public String thumbnialUrl;
    public Bitmap bitmap;

    public WXShareContent(int shareType, String title, String summary, String targetUrl, String thumbnailUrl, Bitmap bitmap) {
        this.shareType = shareType;
        this.sharedTitle = title;
        this.sharedSummary = summary;
        this.targetUrl = targetUrl;
        this.thumbnialUrl = thumbnailUrl;
        this.bitmap = bitmap;
    }

    /**
     * The write order here and the read order in createFromParcel must stay identical; a field
     * added or moved on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(sharedTitle);
        dest.writeString(sharedSummary);
        dest.writeString(targetUrl);
        dest.writeString(thumbnialUrl);
        dest.writeParcelable(bitmap, flags);
    }

    public static final Parcelable.Creator<WXShareContent> CREATOR = new Parcelable.Creator<WXShareContent>() {
        @Override
        public WXShareContent createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads line up with the constructor's
            // parameters in write order; the Bitmap class loader is needed to unparcel the image.
            return new WXShareContent(source.readInt(), source.readString(), source.readString(), source.readString(),
                    source.readString(), (Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public WXShareContent[] newArray(int size) {
            return new WXShareContent[size];
        }
    };
}
