/*
 * Handles an apply result for WallpaperDetailActivity. On success it logs a count unless the
 * wallpaper is in the online group, and it copies a local-group wallpaper on a new thread.
 * onApplyFinished receives the result whether it succeeded or failed.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.beautify.wallpaper.control.ThumbnailCallback;
import com.tencent.qlauncher.engine.statistics.Statistics;

final class WallpaperDetailStateListener implements ThumbnailCallback
{
	final WallpaperDetailActivity activity;
	
	WallpaperDetailStateListener(WallpaperDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onResult(boolean result)
	{
		if (result)
		{
			if (!activity.isOnlineGroup())
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_5");
			if (activity.isLocalGroup())
			{
				new Thread(new WallpaperCopyRunnable(activity.currentWallpaper)).start();
			}
		}
		activity.onApplyFinished(result);
	}
}
