/*
 * Handles the confirmation dialog for removing a list of wallpapers chosen on the local wallpaper
 * page. Cancel only dismisses the dialog. Confirm logs a statistics action, passes the whole list
 * to WallpaperDataManager.importWallpapers, shows a deleting toast through the application
 * instance, ends selection mode and dismisses the dialog.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;

import java.util.List;

final class WallpaperDeleteDialogListener implements DialogCallback{
    final WallPaperLocalFragment fragment;
    final TitleMessageDialog dialog;
    final List wallpapers;
    final BeautifyLocalActivity activity;

    WallpaperDeleteDialogListener(WallPaperLocalFragment fragment, TitleMessageDialog dialog, List wallpapers, BeautifyLocalActivity activity) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.wallpapers = wallpapers;
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }
    @Override
    public final void onConfirm() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_17");
        WallpaperDataManager.getInstance().importWallpapers(this.wallpapers);
        Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_deleting, Toast.LENGTH_SHORT).show();
        // Selection mode is turned off on the stored activity only while the fragment is still
        // attached. The dialog is dismissed either way.
        if (fragment.getActivity() != null) {
            activity.setSelectingMode(false, -1);
        }
        this.dialog.dismiss();
    }
}
