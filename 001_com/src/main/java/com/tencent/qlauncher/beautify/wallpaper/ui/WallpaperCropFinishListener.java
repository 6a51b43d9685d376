/*
 * Calls onWallpaperApplied on the crop broadcast receiver's activity when the result is true. A
 * false result, a null activity or a finishing activity produces no call.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.beautify.wallpaper.control.ThumbnailCallback;

final class WallpaperCropFinishListener implements ThumbnailCallback
{
	final WallpaperCropBroadcastReceiver receiver; 
	
	WallpaperCropFinishListener(WallpaperCropBroadcastReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public final void onResult(boolean result)
	{
		if ((result) && (receiver.activity != null) && (!receiver.activity.isFinishing()))
			receiver.activity.onWallpaperApplied();
	}
}
