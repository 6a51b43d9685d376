/*
 * Handles the crop service's result broadcast for WallpaperCropActivity by reading and changing
 * the activity's package-private fields directly. On the callback action it first cancels the
 * activity's pending timeout. On success it releases the preview bitmap and then either records
 * the cropped file as an imported wallpaper entry (import page types 1 and 3) or applies it as the
 * wallpaper (set page), closing the activity afterwards. On failure it hands off to
 * showSaveFailure, which also resets the saving flag.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperEntry;
import com.tencent.qlauncher.wallpaper.v2.base.WallpaperActions;
import com.tencent.qqlauncher.R;

import qrom.component.log.QRomLog;

class WallpaperCropActivity$WallpaperCropBroadcastReceiver extends BroadcastReceiver {
    /**
     * The activity whose handler, bitmap, view and page type each broadcast reads and changes; the
     * activity creates and registers this receiver itself.
     */
    final WallpaperCropActivity activity;

    WallpaperCropActivity$WallpaperCropBroadcastReceiver(WallpaperCropActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
        	QRomLog.trace("WallpaperCropActivity","WallpaperCropBroadcastReceiver->onReceive() action = " + intent.getAction());
        	QRomLog.i("WallpaperCroplService","onReceive ->   action ="+intent.getAction());
        	
            if (WallpaperActions.ACTION_CROP_WALLPAPER_CALLBACK.equals(intent.getAction())) {
                // Cancels message 1, the 20-second timeout posted by saveWallpaper, so a late
                // timeout cannot report failure after an answer has already arrived.
                activity.handler.removeMessages(1);
                // A broadcast without the result extra counts as a failure.
                boolean result = intent.getBooleanExtra("crop_result", false);
                QRomLog.trace("WallpaperCropActivity", "WallpaperCropBroadcastReceiver->onReceive() action = ACTION_CROP_WALLPAPER_CALLBACK result="+result);
                if (result) {
                    // On success the dialog closes and the preview is torn down: the view loses
                    // its crop helper before the bitmap is recycled, and bitmap becomes null, so
                    // updateCropRect does nothing afterwards.
                    activity.dismissLoadingDialog();
                    activity.cropImageView.setCropHelper(null);
                    if (null != activity.bitmap) {
                        activity.bitmap.recycle();
                        activity.bitmap = null;
                    }
                    activity.cropImageView.clear();
                    final String cropFilePath = intent.getStringExtra("crop_file_path");
                    final String cropFileName = intent.getStringExtra("crop_file_name");
                    
                    if (activity.isImportMode()) {
                        QRomLog.trace("WallpaperCropActivity", "WallpaperCropBroadcastReceiver->onReceive() action = ACTION_CROP_WALLPAPER_CALLBACK isimportmode=true");
                        // With an empty path nothing is saved and the activity stays open, though
                        // the dialog is already gone.
                        if (!TextUtils.isEmpty(cropFilePath)) {
                            WallpaperEntry entry = new WallpaperEntry();
                            // A null name or path from the broadcast becomes an empty string.
                            entry.name = cropFileName != null ? cropFileName : "";
                            entry.type = 3;
                            entry.path = cropFilePath != null ? cropFilePath : "";
                            entry.sourceType = 1;
                            entry.thumbPath = entry.path;
                            entry.imported = true;
                            WallpaperDataManager.getInstance().saveEntry(entry);
                            activity.setResult(Activity.RESULT_OK);
                            // Page type 3 also adds an entry for the activity's source file with
                            // its imported thumbnail, then applies the cropped entry and closes
                            // only if applying returns true.
                            if (activity.pageType == 3) {
                                WallpaperEntry wallpaperEntry = new WallpaperEntry();
                                wallpaperEntry.name = "";
                                wallpaperEntry.path = activity.cropFilePath;
                                wallpaperEntry.sourceType = 1;
                                wallpaperEntry.thumbPath = activity.importedThumbPath;
                                wallpaperEntry.imported = true;
                                WallpaperDataManager.getInstance().addEntry(wallpaperEntry);
                                WallpaperEntry appliedEntry = new WallpaperEntry();
                                appliedEntry.path = cropFilePath;
                                appliedEntry.sourceType = 1;
                                if (WallpaperDataManager.applyEntry(activity, entry)) {
                                    activity.onBackPressed();
                                }
                            } else {
                                // Other import pages only confirm the save with a toast and close.
                                Toast.makeText(LauncherApp.getInstance(), R.string.setting_save_wallpaper_success, Toast.LENGTH_SHORT).show();
                                activity.onBackPressed();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(cropFilePath)) {
                            WallpaperEntry entry = new WallpaperEntry();
                            entry.path = cropFilePath;
                            entry.sourceType = 1;
                            // The set page applies the cropped file at once; the activity closes
                            // only when applying succeeds, otherwise it stays open with the dialog
                            // dismissed.
                            if (WallpaperDataManager.applyEntry(activity, entry)) {
                                activity.onBackPressed();
                            }
                        }
                    }
                } else {
                	QRomLog.trace("WallpaperCropActivity", "WallpaperCropBroadcastReceiver->onReceive() action = ACTION_CROP_WALLPAPER_CALLBACK call saveWallpaperFailed.");
                    activity.showSaveFailure("onreceiver");
                }
            }
        }
    }
}
