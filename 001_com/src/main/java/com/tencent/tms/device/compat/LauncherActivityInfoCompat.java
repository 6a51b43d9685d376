/*
 * Adapts a LauncherActivityInfo to ComponentEntry by passing each getter straight through to it.
 * The one exception is the ActivityInfo, which is read once at construction through reflection on
 * the private mActivityInfo field.
 */
package com.tencent.tms.device.compat;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LauncherActivityInfoCompat extends ComponentEntry {
	/**
	 * The wrapped platform object, which every getter except getActivityInfo reads from.
	 */
	private LauncherActivityInfo launcherActivityInfo;
	private ActivityInfo activityInfo;

	LauncherActivityInfoCompat(LauncherActivityInfo launcherActivityInfo) {
		this.launcherActivityInfo = launcherActivityInfo;

		// If the field is missing or can't be read, the exception is swallowed and activityInfo
		// stays null, so callers of getActivityInfo must handle null.
		try {
			Field field = LauncherActivityInfo.class
					.getDeclaredField("mActivityInfo");
			if (field != null) {
				field.setAccessible(true);
				this.activityInfo = (ActivityInfo) field
						.get(this.launcherActivityInfo);
			}
		} catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
		}
	}

	@Override
	public final ApplicationInfo getApplicationInfo() {
		return launcherActivityInfo.getApplicationInfo();
	}

	@Override
	public final ComponentName getComponentName() {
		return launcherActivityInfo.getComponentName();
	}

	@Override
	public final Drawable getIcon(int density) {
		return launcherActivityInfo.getIcon(0);
	}

	@Override
	public final CharSequence getLabel() {
		return launcherActivityInfo.getLabel();
	}

	@Override
	public final ActivityInfo getActivityInfo() {
		return this.activityInfo;
	}
}
