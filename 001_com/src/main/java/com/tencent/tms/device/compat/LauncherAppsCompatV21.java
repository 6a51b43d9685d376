/*
 * Lists an app's launchable activities for one user through the LauncherApps system service and
 * wraps each result in a LauncherActivityInfoCompat. When the service returns nothing or throws,
 * the query goes to the fallback manager given to setWrapped. An empty list comes back only when
 * no fallback is set.
 */
package com.tencent.tms.device.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LauncherAppsCompatV21 extends CompatManager {
	private Map cache = new HashMap();
	protected CompatManager wrapped;
	protected LauncherApps launcherApps;

	/**
	 * Any failure to get the service is swallowed and leaves launcherApps null; getActivityList
	 * then throws inside its try and takes the fallback path.
	 */
	LauncherAppsCompatV21(Context context) {
		try {
			this.launcherApps = (LauncherApps) context
					.getSystemService("launcherapps");
			return;
		} catch (Exception e) {
		}
	}

	public final void setWrapped(CompatManager compatManager) {
		this.wrapped = compatManager;
	}

	@Override
	public final List getActivityList(String packageName,
			CompatEnvironment compatEnvironment) {
		try {
			List launcherActivityInfos = this.launcherApps.getActivityList(
					packageName, compatEnvironment.getUserHandle());
			// An empty answer is treated like a failure, so the fallback still gets a chance to
			// find activities.
			if ((launcherActivityInfos.size() == 0) && (this.wrapped != null))
				return this.wrapped.getActivityList(packageName,
						compatEnvironment);

			List list = new ArrayList(launcherActivityInfos.size());

			for (Iterator iterator = launcherActivityInfos.iterator(); iterator
					.hasNext();) {
				LauncherActivityInfo activityInfo = (LauncherActivityInfo) iterator
						.next();
				list.add(new LauncherActivityInfoCompat(
						activityInfo));
			}
			return list;
		} catch (Exception e) {
		}

		if (this.wrapped != null) {
			return this.wrapped.getActivityList(packageName,
					compatEnvironment);
		}
		return Collections.emptyList();
	}
}
