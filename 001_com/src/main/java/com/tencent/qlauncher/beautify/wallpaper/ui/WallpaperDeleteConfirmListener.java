/*
 * Handles the confirmation dialog on WallpaperDetailActivity for deleting a wallpaper. Cancel only
 * dismisses the dialog. Confirm logs a statistics action, has the activity run deleteWallpaper,
 * shows a success toast with the application context, then dismisses the dialog.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.widget.Toast;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;

final class WallpaperDeleteConfirmListener implements DialogCallback 
{
	final WallpaperDetailActivity activity;
	final TitleMessageDialog dialog;
	
	WallpaperDeleteConfirmListener(WallpaperDetailActivity activity, TitleMessageDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onCancel() 
	{
		dialog.dismiss();
	}

	@Override
	public final void onConfirm()
	{
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_17");
		this.activity.deleteWallpaper();
		Toast.makeText(this.activity.getApplicationContext(), R.string.setting_wallpaper_delete_succ, Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}
}
