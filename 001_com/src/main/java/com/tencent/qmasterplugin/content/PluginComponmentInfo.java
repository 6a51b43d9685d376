/*
 * Carries one plugin component's info, held as a Serializable, plus a list of content-provider
 * entries across a Parcel. writeToParcel writes the info and then the list, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together.
 */
package com.tencent.qmasterplugin.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 插件组件信息
 * */
public class PluginComponmentInfo implements Parcelable {

	/** 插件的组件信息 */
	private Serializable info;
	
	/** 
	 * ContentProvider类型的插件的信息
	 */
	private List pInfos = new ArrayList();

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.info);
		dest.writeList(pInfos);
		
	}
	
	public PluginComponmentInfo(){}

	public PluginComponmentInfo(Parcel in){
		this.info = in.readSerializable();
		pInfos = in.readArrayList(List.class.getClassLoader());
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
		public PluginComponmentInfo[] newArray(int size) {
			return new PluginComponmentInfo[size];
		}

		public PluginComponmentInfo createFromParcel(Parcel source) {
			return new PluginComponmentInfo(source);
		}
	};

	public PluginActivityInfo getActivityInfo() {
		// Returns null both when no info was set and when the stored info is some other
		// Serializable type.
		if(info instanceof PluginActivityInfo)
			return (PluginActivityInfo)info;
		return null;
	}

	public void setActivityInfo(Serializable info) {
		this.info = info;
	}
	
	public void setPluginProviderInfo(Collection pluginProviderInfos){
		// Replaces rather than appends, since old entries are cleared first; a null argument
		// leaves the list empty before ArrayList.addAll throws.
		pInfos.clear();
		pInfos.addAll(pluginProviderInfos);
	}
	
	/**
	 * Returns the live list itself, not a copy, so a caller's changes show up in the next
	 * writeToParcel.
	 */
	public Collection getPluginProviderInfo(){
		return pInfos;
	}

}
