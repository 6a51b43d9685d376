/*
 * Lazily created ImageLoader singleton that is given the external "upgrade_info" directory and a
 * memory-cache ratio of 0.1. getInstance builds it once under a class lock, so later callers'
 * contexts are ignored.
 */
package com.tencent.settings.utils;

import android.content.Context;

import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.qube.util.FileUtils;

public class UpgradeInfoCache extends ImageLoader {
	private static UpgradeInfoCache instance;

	private UpgradeInfoCache(Context context) {
		super(context,
				FileUtils.getAppExternalDir(context, "upgrade_info"));
		setMemoryCacheRatio(0.1F);
	}

	public static UpgradeInfoCache getInstance(Context context) {
		synchronized (UpgradeInfoCache.class) {
			if (instance == null)
				instance = new UpgradeInfoCache(context);
			return instance;
		}
	}
}
