/*
 * Runnable that, when run, gets the platform WallpaperManager for the application context and
 * hands it to DeviceUtils.setWallpaperManager.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.WallpaperManager;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.tms.device.DeviceUtils;

final class WallpaperManagerInitRunnable implements Runnable {

	final WallpaperController controller;

	WallpaperManagerInitRunnable(WallpaperController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
        DeviceUtils.setWallpaperManager(WallpaperManager.getInstance(LauncherApp.getInstance()));
	}
}
