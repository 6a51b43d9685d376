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

	LauncherAppsCompatV21(Context paramContext) {
		// If the lookup throws, launcherApps stays null; getActivityList then fails inside its try
		// and uses the wrapped manager.
		try {
			this.launcherApps = (LauncherApps) paramContext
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
			CompatEnvironment paramCompatEnvironment) {
		try {
			List launcherActivityInfos = this.launcherApps.getActivityList(
					packageName, paramCompatEnvironment.getUserHandle());
			// An empty result counts as a miss and is retried with the wrapped manager when one is
			// set.
			if ((launcherActivityInfos.size() == 0) && (this.wrapped != null))
				return this.wrapped.getActivityList(packageName,
						paramCompatEnvironment);

			List list = new ArrayList(launcherActivityInfos.size());

			for (Iterator localIterator = launcherActivityInfos.iterator(); localIterator
					.hasNext();) {
				LauncherActivityInfo localLauncherActivityInfo = (LauncherActivityInfo) localIterator
						.next();
				list.add(new LauncherActivityInfoCompat(
						localLauncherActivityInfo));
			}
			return list;
		} catch (Exception localException) {
		}

		// Any failure goes to the wrapped manager; with none set, an empty immutable list is
		// returned.
		if (this.wrapped != null) {
			return this.wrapped.getActivityList(packageName,
					paramCompatEnvironment);
		}
		return Collections.emptyList();
	}
}
