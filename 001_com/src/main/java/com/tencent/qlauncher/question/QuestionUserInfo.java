/*
 * Carries the user identifiers and two flags to the question screen as a Parcelable intent extra.
 * cloneUserInfo fills it from the remote handler, writeToParcel flattens it, and the creator
 * rebuilds it through the Parcel constructor.
 */
package com.tencent.qlauncher.question;

import OPT.UserInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.remote.RemoteWupHandler;

public class QuestionUserInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new QuestionUserInfoCreator();

    public String mGuidStr;
    public String mQua;
    public String mImei;
    public String mQimei;
    public boolean mFromFastlink;
    public boolean mWupTest;

    public QuestionUserInfo() {
        super();
    }

    public QuestionUserInfo(Parcel in) {
        readFromParcelable(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is guid, qua, qimei, imei, then the two flags as ints; readFromParcelable reads in
        // exactly this order, so a change to one must be made to the other.
        dest.writeString(mGuidStr);
        dest.writeString(mQua);
        dest.writeString(mQimei);
        dest.writeString(mImei);
        dest.writeInt(mFromFastlink ? 1 : 0);
        dest.writeInt(mWupTest ? 1 : 0);
    }

    private void readFromParcelable(Parcel in) {
        mGuidStr = in.readString();
        mQua = in.readString();
        mQimei = in.readString();
        mImei = in.readString();
        // Written as 1 or 0; any positive int reads back as true.
        mFromFastlink = in.readInt() > 0;
        mWupTest = in.readInt() > 0;
    }

    /**
     * Returns without touching any field when the handler or its user info is null, so an object
     * filled earlier keeps its old values.
     */
    public void cloneUserInfo(boolean fromFastlink) {
        RemoteWupHandler rwh = RemoteWupHandler.getInstance();
        if (rwh == null) {
            return;
        }
        LauncherApp app = LauncherApp.getInstance();
        UserInfo launcherUserInfo = rwh.getUserInfo(app);
        if (launcherUserInfo == null) {
            return;
        }
        mGuidStr = rwh.getGuidHex();
        mQua = rwh.getQua(app);
        mQimei = launcherUserInfo.getSQIMEI();
        mImei = launcherUserInfo.getSIMEI();
        mWupTest = rwh.isTestEnv();
        mFromFastlink = fromFastlink;
    }
}
