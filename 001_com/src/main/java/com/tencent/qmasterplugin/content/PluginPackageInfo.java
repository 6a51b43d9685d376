/*
 * Holds a plugin package's plain values (package name, application name, install path, standalone
 * flag, theme, icon and logo) together with the runtime objects set once the plugin is loaded.
 * readParcel fills the plain values from a PluginDescriptor. writeToParcel and the Parcel
 * constructor then carry exactly those seven values in a fixed order. The class loader, Context
 * and Application are never written, so a copy rebuilt from a Parcel has them null until their
 * setters are called again.
 */
package com.tencent.qmasterplugin.content;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import dalvik.system.DexClassLoader;

/**
 * 插件包信息类
 * */
public class PluginPackageInfo implements Parcelable{

	private String packageName;
	private String applicationName;
	/**
	 * Marked transient and skipped by writeToParcel, so it does not survive parceling; the same
	 * holds for the two fields below.
	 */
	private transient DexClassLoader pluginClassLoader;
	private transient Context pluginContext;
	private transient Application pluginApplication;
	/**
	 * Sent through the Parcel as an int, 1 for true and 0 for false.
	 */
	private boolean isStandalone;
	private String installedPath;
	private int applicationTheme;
	private int applicationIcon;
	private int applicationLogo;
	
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
		// The order is the format: string, string, int flag, string, then the three ints. The
		// Parcel constructor reads in that same order, so adding a field means changing both
		// places.
		dest.writeString(packageName);
		dest.writeString(applicationName);
		dest.writeInt(isStandalone?1:0);
		dest.writeString(installedPath);
		dest.writeInt(applicationTheme);
		dest.writeInt(applicationIcon);
		dest.writeInt(applicationLogo);
	}
	
	public PluginPackageInfo(){
	}
	
	public PluginPackageInfo(Parcel source){
		this.packageName = source.readString();
		this.applicationName = source.readString();
		// Only exactly 1 gives true; any other int, such as 2, reads as false.
		this.isStandalone = source.readInt()==1 ? true : false;
		this.installedPath = source.readString();
		this.applicationTheme = source.readInt();
		this.applicationIcon = source.readInt();
		this.applicationLogo = source.readInt();
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
		public PluginPackageInfo[] newArray(int size) {
			return new PluginPackageInfo[size];
		}

		public PluginPackageInfo createFromParcel(Parcel source) {
			return new PluginPackageInfo(source);
		}
	};
	
	/**
	 * Copies the seven parceled values from the descriptor. A null descriptor leaves every field
	 * unchanged, and the three runtime fields are never touched here.
	 */
	public void readParcel(PluginDescriptor desc)
	{
		if (desc == null) return;
		this.packageName = desc.getPackageName();
		this.applicationName = desc.getApplicationName();
		this.isStandalone = desc.isStandalone();
		this.installedPath = desc.getInstalledPath();
		this.applicationTheme = desc.getApplicationTheme();
		this.applicationIcon = desc.getApplicationIcon();
		this.applicationLogo = desc.getApplicationLogo();
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public Application getPluginApplication() {
		return pluginApplication;
	}

	public void setPluginApplication(Application pluginApplication) {
		this.pluginApplication = pluginApplication;
	}

	/**
	 * Null on a fresh instance and on one rebuilt from a Parcel, until setPluginClassLoader is
	 * called.
	 */
	public DexClassLoader getPluginClassLoader() {
		return pluginClassLoader;
	}

	public void setPluginClassLoader(DexClassLoader pluginClassLoader) {
		this.pluginClassLoader = pluginClassLoader;
	}

	public Context getPluginContext() {
		return pluginContext;
	}

	public void setPluginContext(Context pluginContext) {
		this.pluginContext = pluginContext;
	}

	public boolean isStandalone() {
		return isStandalone;
	}

	public void setStandalone(boolean isStandalone) {
		this.isStandalone = isStandalone;
	}

	public String getInstalledPath() {
		return installedPath;
	}

	public void setInstalledPath(String installedPath) {
		this.installedPath = installedPath;
	}

	public int getApplicationTheme() {
		return applicationTheme;
	}

	public void setApplicationTheme(int applicationTheme) {
		this.applicationTheme = applicationTheme;
	}

	public int getApplicationIcon() {
		return applicationIcon;
	}

	public void setApplicationIcon(int applicationIcon) {
		this.applicationIcon = applicationIcon;
	}

	public int getApplicationLogo() {
		return applicationLogo;
	}

	public void setApplicationLogo(int applicationLogo) {
		this.applicationLogo = applicationLogo;
	}

}
