/*
 * Carries one content search result, built from a protocol SearchSdkItem or from a Parcel, and
 * written back to a Parcel to pass between Android components. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them: three strings, an int, the nested AppInfo, two
 * strings, an int and a string. The two must therefore change together.
 */
package com.tencent.assistant.search.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.assistant.protocol.jce.SearchSdkItem;

public class ContentSearchItem implements Parcelable {

	public String title;
	public String imgUrl;
	public String digest;
	public int suggestPos;
	public AppInfo appInfo;
	public String appUrl;
	public String h5Url;

	public int extraFlag;
	public String extraData = "";
	public Object extraParsedData;
	public int type = 0;

	public static final int FORCE_SHOW = 1;

	public static final Creator CREATOR = new ContentSearchItemCreator();

	public ContentSearchItem(Parcel in) {
		title = in.readString();
		imgUrl = in.readString();
		digest = in.readString();

		suggestPos = in.readInt();

		// The AppInfo class loader is needed to recreate the nested Parcelable.
		appInfo = in.readParcelable(AppInfo.class.getClassLoader());
		appUrl = in.readString();
		h5Url = in.readString();
		extraFlag = in.readInt();
		extraData = in.readString();
	}

	public ContentSearchItem(SearchSdkItem s) {
		// A null source returns early, leaving every field at its default, with extraData still
		// the empty string.
		if (s == null)
			return;
		title = s.title;
		imgUrl = s.imgUrl;
		digest = s.digest;
		suggestPos = s.suggestPos;
		appInfo = new AppInfo(s.srcAppInfo);
		appUrl = s.appUrl;
		h5Url = s.appUrl;
		extraFlag = s.extraFlag;
		extraData = s.extraData;
	}

	public ContentSearchItem() {
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(imgUrl);
		dest.writeString(digest);
		dest.writeInt(suggestPos);
		dest.writeParcelable(appInfo, flags);
		dest.writeString(appUrl);
		dest.writeString(h5Url);
		dest.writeInt(extraFlag);
		dest.writeString(extraData);
	}
}
