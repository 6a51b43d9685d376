// Stand-in for the maker's app market update SDK (com.tencent.apkupdate): one package's update.
package com.tencent.apkupdate.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUpdateInfo implements Parcelable {
    public String packageName;
    public String appName;
    public long appId;
    /** The new version's code. */
    public int versionCode;
    /** The installed version's name. */
    public String versionName;
    public String newVersionName;
    /** 1: the whole package; 4: a patch of patchSize bytes against the installed one. */
    public int type;
    public String downloadUrl;
    public long size;
    public long patchSize;

    public AppUpdateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(appName);
        out.writeLong(appId);
        out.writeInt(versionCode);
        out.writeString(versionName);
        out.writeString(newVersionName);
        out.writeInt(type);
        out.writeString(downloadUrl);
        out.writeLong(size);
        out.writeLong(patchSize);
    }

    public static final Parcelable.Creator<AppUpdateInfo> CREATOR = new Parcelable.Creator<AppUpdateInfo>() {
        @Override
        public AppUpdateInfo createFromParcel(Parcel in) {
            AppUpdateInfo info = new AppUpdateInfo();
            info.packageName = in.readString();
            info.appName = in.readString();
            info.appId = in.readLong();
            info.versionCode = in.readInt();
            info.versionName = in.readString();
            info.newVersionName = in.readString();
            info.type = in.readInt();
            info.downloadUrl = in.readString();
            info.size = in.readLong();
            info.patchSize = in.readLong();
            return info;
        }

        @Override
        public AppUpdateInfo[] newArray(int size) {
            return new AppUpdateInfo[size];
        }
    };
}
