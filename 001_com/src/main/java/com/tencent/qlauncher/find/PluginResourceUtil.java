/*
 * Loads the icon of one activity, named by package and class, through PackageManagerUtils,
 * returning null when any input is missing or the activity cannot be found.
 */
package com.tencent.qlauncher.find;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.tms.PackageManagerUtils;

public final class PluginResourceUtil {
	public static Drawable loadPluginDrawable(Context context, String packageName, String className) {
	    Drawable drawable = null;
	    if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
	        return drawable;
	    }
	    try {
			drawable = PackageManagerUtils.getActivityIcon(context, packageName, className);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package or activity is only logged, and the caller receives null.
			e.printStackTrace();
		}
		return drawable;
	}
}
