/*
 * One entry of an upgrade popup, with a title, an icon URL and content text. It can be built from
 * a server PopUpUpgrade, from a JSON object keyed title, iconUrl and content, or from a Parcel,
 * and it can be written back to a Parcel or to JSON. GuidePopupOptMsg packs lists of these into
 * one byte array, so readFromParcel and writeToParcel must keep the same order of three strings.
 */
package com.tencent.qlauncher.popupguide.entity;

import TRom.PopUpUpgrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName GuidePopupUpgradeMsg
 * @Description 升级弹窗中的单条升级信息
 *
 */
public class GuidePopupUpgradeMsg implements Parcelable {
    
    private static final String TAG = "GuidePopupUpgradeMsg";

    private static final String TITLE_KEY = "title";

    private static final String ICON_URL_KEY = "iconUrl";

    private static final String CONTEN_KEY = "content";

    private static final Parcelable.Creator CREATOR = new GuidePopupUpgradeMsgCreator();

    private String mTitle;

    private String mIconUrl;

    private String mContent;

    public GuidePopupUpgradeMsg() {
        // need default constructor
    }

    public GuidePopupUpgradeMsg(Parcel parcel) {
        readFromParcel(parcel);
    }

    public GuidePopupUpgradeMsg(PopUpUpgrade popUpUpgrade) {
        this.mTitle = popUpUpgrade.sTitle;
        this.mIconUrl = popUpUpgrade.sIconUrl;
        this.mContent = popUpUpgrade.sContent;
    }

    /**
     * getString throws when a key is missing, and the catch leaves fields read before that key set
     * and the rest null. Example: an object with only a title yields that title with a null icon
     * URL and null content.
     */
    public GuidePopupUpgradeMsg(JSONObject jsonObject) {
        try {
            mTitle = jsonObject.getString(TITLE_KEY);
            mIconUrl = jsonObject.getString(ICON_URL_KEY);
            mContent = jsonObject.getString(CONTEN_KEY);
        } catch (JSONException e) {
            // nothing todo
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no count or type marker, so whoever reads a run of these must know how many follow;
     * GuidePopupOptMsg writes that count separately.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mIconUrl);
        dest.writeString(mContent);
    }

    public void readFromParcel(Parcel source) {
        this.mTitle = source.readString();
        this.mIconUrl = source.readString();
        this.mContent = source.readString();
    }

    @Override
    public String toString() {
        return "GuidePopupUpgradeMsg [mTitle=" + mTitle + ", mIconUrl=" + mIconUrl + ", mContent=" + mContent + "]";
    }
    
    /**
     * JSONObject.put with a null value removes the key, so null fields are left out, and reading
     * that object back through the JSON constructor stops at the first missing key.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TITLE_KEY, mTitle);
            jsonObject.put(ICON_URL_KEY, mIconUrl);
            jsonObject.put(CONTEN_KEY, mContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
