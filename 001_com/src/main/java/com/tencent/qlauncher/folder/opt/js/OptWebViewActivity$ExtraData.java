/*
 * Carries the web activity's launch options inside an Intent as a Parcelable. These are the load
 * type and URL, an optional list of app update records, a folder message, identity strings and
 * title-bar flags. A Parcel is read by position, so writeToParcel and readFromParcel must keep the
 * same field order. Adding a field to one without the other shifts every later value.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qlauncher.allapps.ui.AllAppListAdapter;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;

import java.util.ArrayList;
import java.util.List;

public class OptWebViewActivity$ExtraData implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ThemeListUpdater();
    /**
     * Defaults to 0, which the activity's constants name LOAD_URL.
     */
    public int loadType = 0;
    public String loadUrl;
    public List allAppUpdateInfoList;
    public FolderOptMsg optMsg;
    public String guid;
    public String qua;
    public String qimei;
    public boolean isHideTitleBar = false;
    public boolean fromThemeOpt = false;
    public String titleName;

    public OptWebViewActivity$ExtraData() {
    }

    public OptWebViewActivity$ExtraData(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.loadType);
        parcel.writeString(this.loadUrl);
        // A null list is written as a length of -1, and readFromParcel always allocates a list
        // first, so it reads back as an empty list rather than null.
        parcel.writeTypedList(this.allAppUpdateInfoList);
        parcel.writeParcelable(this.optMsg, flags);
        parcel.writeString(this.guid);
        parcel.writeString(this.qua);
        parcel.writeString(this.qimei);
        // Booleans travel as 1 or 0, and reading treats any value above 0 as true.
        parcel.writeInt(this.isHideTitleBar ?1 :0);
        parcel.writeInt(this.fromThemeOpt ?1 :0);
        parcel.writeString(this.titleName);
    }

    private void readFromParcel(Parcel parcel) {
        this.loadType = parcel.readInt();
        this.loadUrl = parcel.readString();
        this.allAppUpdateInfoList = new ArrayList();
        parcel.readTypedList(this.allAppUpdateInfoList, AllAppListAdapter.AllAppYybUpdateInfo.CREATOR);
        this.optMsg = (FolderOptMsg) parcel.readParcelable(FolderOptMsg.class.getClassLoader());
        this.guid = parcel.readString();
        this.qua = parcel.readString();
        this.qimei = parcel.readString();
        this.isHideTitleBar = parcel.readInt() > 0;
        this.fromThemeOpt = parcel.readInt() > 0;
        this.titleName = parcel.readString();
    }
}
