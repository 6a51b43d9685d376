/*
 * Carries one plugin request between components as a Parcelable. writeToParcel writes the four
 * strings, the intent and the two flags as ints, and the private parcel constructor reads them
 * back in that order through CREATOR. The Context field is never written, so any copy made from a
 * parcel has it null until setContext is called again.
 */
package com.tencent.qlauncher.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One plugin as the launcher asks for it (PluginInfoFactory, PluginLoading's "plugin_info" extra):
 * its package and name, the config it is fetched under, the loading tip, the intent that opens
 * it, and whether it is to be opened or updated. The context that opens it does not travel.
 */
public final class PluginMsgInfo implements Parcelable {
    private String packageName;
    private String appName;
    private String config;
    private String tips;
    private Intent intent;
    private boolean open;
    private boolean update;
    /**
     * Kept out of writeToParcel because a Context isn't Parcelable; on the receiving side this
     * stays null.
     */
    private Context context;

    public PluginMsgInfo() {
    }

    private PluginMsgInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        config = in.readString();
        tips = in.readString();
        // Read with the framework's class loader, which can load Intent; a null intent written by
        // writeParcelable comes back as null.
        intent = in.readParcelable(Intent.class.getClassLoader());
        // Booleans travel as ints: any non-zero value reads as true, matching the 1 and 0 that
        // writeToParcel writes.
        open = in.readInt() != 0;
        update = in.readInt() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean getUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int describeContents() {
        // 0 reports no special contents, such as file descriptors, for this object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(config);
        dest.writeString(tips);
        // flags are passed on unchanged to the Intent's own writing.
        dest.writeParcelable(intent, flags);
        dest.writeInt(open ? 1 : 0);
        dest.writeInt(update ? 1 : 0);
    }

    /**
     * Found by name by the Parcelable mechanism when unparcelling; its typed newArray lets Parcel
     * build PluginMsgInfo arrays.
     */
    public static final Creator<PluginMsgInfo> CREATOR = new Creator<PluginMsgInfo>() {
        @Override
        public PluginMsgInfo createFromParcel(Parcel in) {
            return new PluginMsgInfo(in);
        }

        @Override
        public PluginMsgInfo[] newArray(int size) {
            return new PluginMsgInfo[size];
        }
    };
}
