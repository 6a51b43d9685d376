/*
 * Copies a decoded SourceAppInfo into a Parcelable so it can be passed between Android components.
 * A null source leaves every field at its Java default, 0 for numbers and null for strings.
 */
package com.tencent.assistant.search.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.assistant.protocol.jce.SourceAppInfo;

/**
 * The app that opens a search item.
 */
public class AppInfo implements Parcelable {
    public long appId;
    public String appName;
    public String iconUrl;
    public String packageName;
    public int versionCode;
    public String downloadAppUrl;
    public String downloadH5Url;

    /**
     * Rebuilds an AppInfo through the parcel constructor; Android finds this field by the name
     * CREATOR.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public AppInfo(SourceAppInfo src) {
        if (src != null) {
            appId = src.appId;
            appName = src.appName;
            iconUrl = src.iconUrl;
            packageName = src.packageName;
            versionCode = src.versionCode;
            downloadAppUrl = src.downloadAppUrl;
            downloadH5Url = src.downloadH5Url;
        }
    }

    AppInfo(Parcel in) {
        // Fields are read in exactly the order that writeToParcel writes them, because a parcel
        // has no field names. Changing one order without the other shifts every later value.
        appId = in.readLong();
        appName = in.readString();
        iconUrl = in.readString();
        packageName = in.readString();
        versionCode = in.readInt();
        downloadAppUrl = in.readString();
        downloadH5Url = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(downloadAppUrl);
        dest.writeString(downloadH5Url);
    }
}
