/*
 * Adapts a PackageManager ResolveInfo to ComponentEntry. The constructor fixes the activity info
 * and builds the component name from its package and class name, so the ResolveInfo must carry a
 * non-null activityInfo. The label and icon are loaded again on each call through the context's
 * PackageManager.
 */
package com.tencent.tms.device.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class ResolveInfoCompat extends ComponentEntry {
	private final ActivityInfo activityInfo;
	private final ComponentName componentName;
	private final PackageManager packageManager;
	private final ResolveInfo resolveInfo;

	ResolveInfoCompat(Context context, ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
		activityInfo = resolveInfo.activityInfo;
		componentName = new ComponentName(activityInfo.packageName,
				activityInfo.name);
		packageManager = context.getPackageManager();
	}

	@Override
	public final ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	@Override
	public final ApplicationInfo getApplicationInfo() {
		return activityInfo.applicationInfo;
	}

	@Override
	public final ComponentName getComponentName() {
		return componentName;
	}

	@Override
	public final Drawable getIcon(int icon) {
		resolveInfo.getIconResource();
		return resolveInfo.loadIcon(packageManager);
	}

	@Override
	public final CharSequence getLabel() {
		// A SecurityException while loading the label gives an empty label instead of failing the
		// listing.
		try {
			return resolveInfo.loadLabel(packageManager);
		} catch (SecurityException ignored) {
			return "";
		}
	}
}
