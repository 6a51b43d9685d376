/*
 * Launcher item for an app widget (item type 5) that copies the provider component and minimum
 * width and height from an AppWidgetProviderInfo.
 */
package com.tencent.qlauncher.item;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Parcelable;

public final class AppWidgetItemInfo extends ItemInfo {
	public ComponentName provider;
	public int minWidth;
	public int minHeight;
	public String extraText;
	public Parcelable extraParcelable;

	/**
	 * info must not be null, since its fields are read directly.
	 */
	public AppWidgetItemInfo(AppWidgetProviderInfo info, String title, Parcelable extra) {
		this.itemType = 5;
		this.provider = info.provider;
		this.minWidth = info.minWidth;
		this.minHeight = info.minHeight;
	}
}
