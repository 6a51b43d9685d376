/*
 * Handles results the same way as the other crop finish listener. Only a true result reaches
 * onWallpaperApplied, and only while the receiver's activity exists and is not finishing.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.beautify.wallpaper.control.ThumbnailCallback;

final class WallpaperCropFinishListener2 implements ThumbnailCallback
{
	final WallpaperCropBroadcastReceiver receiver; 
	
	WallpaperCropFinishListener2(WallpaperCropBroadcastReceiver receiver)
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
