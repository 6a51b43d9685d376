/*
 * Describes one download (source url, target path, progress, retry and error state) and can travel
 * both as a Java-serialized object and through an Android Parcel. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, and the static CREATOR is
 * what Android uses to rebuild instances from a Parcel. Equality and hashing depend only on the
 * url.
 */
package com.tencent.module.download;

import AndroidDLoader.DownloadStat;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DownloadInfo implements Parcelable, Serializable {
	public String url = "";
	public String title = "";
	public String filePath = "";
	public String packageName = "";
	public int state = 0;
	public long totalSize = 0;
	public long progress = 0;
	public long startTime = 0;

	public Bitmap icon;
	public String iconUrl;
	public int retryCount = 0;
	public int errorCode = 0;
	public int flags = 0;
	public int threadCount = DownloadStat.DEFAULT.value();
	public String tag = "";

	public DownloadInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
	 * one side only corrupts every value read after it.
	 */
	public DownloadInfo(Parcel parcel) {
		url = parcel.readString();
		title = parcel.readString();
		filePath = parcel.readString();
		packageName = parcel.readString();

		state = parcel.readInt();
		totalSize = parcel.readLong();
		progress = parcel.readLong();
		startTime = parcel.readLong();

		this.icon = parcel.readParcelable(null);
		iconUrl = parcel.readString();
		retryCount = parcel.readInt();
		errorCode = parcel.readInt();
		flags = parcel.readInt();
		threadCount = parcel.readInt();
		tag = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(url);
		parcel.writeString(title);
		parcel.writeString(filePath);
		parcel.writeString(packageName);

		parcel.writeInt(state);
		parcel.writeLong(totalSize);
		parcel.writeLong(progress);
		parcel.writeLong(startTime);

		parcel.writeParcelable(icon, 0);
		parcel.writeString(iconUrl);
		parcel.writeInt(retryCount);
		parcel.writeInt(errorCode);
		// this.flags is the download's own flags; the parameter named flags is the Parcelable
		// write flag and is not stored.
		parcel.writeInt(this.flags);
		parcel.writeInt(threadCount);
		parcel.writeString(tag);
	}

	public final int getState() {
		return state;
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	public int hashCode() {
		return this.url.hashCode() * 31;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (url == null || o == null || !(o instanceof DownloadInfo))
			return false;

		DownloadInfo info = (DownloadInfo) o;
		if (info.url == null)
			return false;

		if (url.equals(info.url))
			return true;

		// Object.equals is identity, already ruled out above, so different urls yield false here.
		return super.equals(o);
	}

	public static final Parcelable.Creator CREATOR = new TopBarTabClickListener();
}
