/*
 * Hands out one process-wide provider of activity lists, created lazily under a lock from the
 * application context. Unless BuildConstants.belowSdk21 is set, the instance is a
 * LauncherAppsCompatV21 that falls back to a wrapped LauncherAppsCompatV16; otherwise it is the
 * V16 one alone.
 */
package com.tencent.tms.device.compat;

import android.content.Context;

import com.tencent.tms.remote.util.BuildConstants;

import java.util.List;

public abstract class CompatManager {
	private static CompatManager instance;

	private static Object lock = new Object();

	public static CompatManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				Context appContext = context.getApplicationContext();
				if (!BuildConstants.belowSdk21) {
					LauncherAppsCompatV21 launcherAppsCompatV21 = new LauncherAppsCompatV21(
							appContext);
					launcherAppsCompatV21
							.setWrapped(new LauncherAppsCompatV16(appContext));
					instance = launcherAppsCompatV21;
				} else {
					instance = new LauncherAppsCompatV16(appContext);
				}
			}
			return instance;
		}
	}

    protected CompatManager() {
    }

    public abstract List getActivityList(String packageName, CompatEnvironment compatEnvironment);
}
