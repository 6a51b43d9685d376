/*
 * Holds the fields of one share and moves them two ways: shareBundle maps them to string keys for
 * the share call, and writeToParcel with CREATOR carries them across processes in a fixed field
 * order. appId is parcelled but never put in the bundle.
 */
package com.tencent.qrom.tms.shared.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A QQ share: its type (ShareConstants), the app, title, summary, link, picture and, for QZone,
 * a picture list. shareBundle gives the parameters the QQ SDK reads.
 */
public class QQShareContent extends ShareContent {
    public int shareType;
    public String appId;
    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public String appName;
    public ArrayList<String> imageUrls;

    public QQShareContent(int shareType, String appId, String title, String summary, String targetUrl,
            String imageUrl, String appName, ArrayList<String> imageUrls) {
        this.shareType = shareType;
        this.appId = appId;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.imageUrls = imageUrls;
    }

    /** The SDK parameters; QZone takes the picture list, QQ the single picture. */
    public Bundle shareBundle(boolean toQzone) {
        Bundle bundle = new Bundle();
        // The share type goes in unchanged as req_type.
        bundle.putInt("req_type", shareType);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("appName", appName);
        // The same imageUrl key holds a list when toQzone is set and a single string otherwise, so
        // whatever reads the bundle must know which of the two was asked for.
        if (toQzone) {
            bundle.putStringArrayList("imageUrl", imageUrls);
        } else {
            bundle.putString("imageUrl", imageUrl);
        }
        return bundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel field for field; a new field has to be added at
        // the same place in both.
        dest.writeInt(shareType);
        dest.writeString(appId);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(targetUrl);
        dest.writeString(imageUrl);
        dest.writeString(appName);
        dest.writeStringList(imageUrls);
    }

    public static final Parcelable.Creator<QQShareContent> CREATOR = new Parcelable.Creator<QQShareContent>() {
        @Override
        public QQShareContent createFromParcel(Parcel source) {
            int type = source.readInt();
            String appId = source.readString();
            String title = source.readString();
            String summary = source.readString();
            String url = source.readString();
            String image = source.readString();
            String name = source.readString();
            // Always a new list, so the copy that is read back holds a non-null imageUrls even
            // when the one written had null.
            ArrayList<String> images = new ArrayList<String>();
            source.readStringList(images);
            return new QQShareContent(type, appId, title, summary, url, image, name, images);
        }

        @Override
        public QQShareContent[] newArray(int size) {
            return new QQShareContent[size];
        }
    };
}
