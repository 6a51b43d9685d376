/*
 * Handles the crop-result broadcast for a WallpaperCropActivity. It drops other actions, cancels
 * the activity's pending timeout message, and then branches on success and on whether the activity
 * came from the crop page. A success either starts a thumbnail load with a finish listener, or
 * caches the file as a local wallpaper and closes. A failure goes to notifySaveFailure.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qqlauncher.R;

/**
 * Handles the crop result broadcast; holds the activity strongly until it is unregistered.
 */
class WallpaperCropBroadcastReceiver extends BroadcastReceiver {
	final WallpaperCropActivity activity;

	WallpaperCropBroadcastReceiver(WallpaperCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or a different action is dropped before anything else, so the timeout
		// stays pending.
		if (intent != null && WallpaperConstants.cropCallbackAction.equals(intent.getAction())) {
			// 收到结果后取消超时
			this.activity.timeoutHandler.removeMessages(75);
			if (intent.getBooleanExtra("crop_result", false)) {
				String cropFilePath = intent.getStringExtra("crop_file_path");
				// The value read here is not used.
				intent.getStringExtra("crop_file_name");
				// Both crop-page branches need a non-empty path; an empty path does nothing and
				// leaves the activity open with no toast.
				if (activity.isFromCropPage()) {
					if (!TextUtils.isEmpty(cropFilePath)) {
						// Page type 3 loads a thumbnail for the saved file; other crop pages show
						// a toast and close.
						if (activity.cropPageType == 3) {
							WallpaperItem wallpaperItem = new WallpaperItem();
							wallpaperItem.name = "";
							wallpaperItem.protoUrl = activity.cropFilePath;
							wallpaperItem.origin = 1;
							wallpaperItem.thumbnailUrl = activity.importedThumbPath;
							wallpaperItem.processed = true;
							activity.wallpaperController.loadThumbnail(1, cropFilePath,
									true, true, new WallpaperCropFinishListener(this));
						} else {
							// the saved picture joins the local wallpapers, and the local page reloads its list
							WallpaperDataManager.getInstance().cacheLocalWallpaper(
									(WallpaperItem) WallpaperDataManager.createWallpaperFromPath(cropFilePath).get(0));
							// RESULT_OK is set before onBackPressed, so the caller sees success
							// when the activity closes.
							activity.setResult(Activity.RESULT_OK);
							Toast.makeText(LauncherApp.getInstance(), R.string.setting_save_wallpaper_success,
									Toast.LENGTH_SHORT).show();
							activity.onBackPressed();
						}
					}
				} else if (!TextUtils.isEmpty(cropFilePath)) {
					// Outside the crop page, a non-empty path starts a thumbnail load with the
					// second finish listener; an empty path is ignored.
					activity.wallpaperController.loadThumbnail(1, cropFilePath, true,
							true, new WallpaperCropFinishListener2(this));
				}
			} else {
				// A broadcast without a true crop_result is treated as a failed save.
				WallpaperCropActivity.notifySaveFailure(activity, "onreceiver");
			}
		}
	}
}
