/*
 * Asks the checker in the background whether the wallpaper is blank. Then, on the main thread, it
 * sets workspace wallpaper scrolling to match and enables dragging when the wallpaper is blank. On
 * API 14 and above the wallpaper manager is refreshed afterwards.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.WallpaperManager;
import android.os.Build;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.device.DeviceUtils;

final class UpdateWorkspaceTask extends AsyncTaskCompat {
    final WallpaperChecker owner;

    @Override
    protected final Object doInBackground(Object... params) {
        return queryInBackground((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        updateWorkspace((Boolean) obj);
    }

    UpdateWorkspaceTask(WallpaperChecker wallpaperChecker) {
        this.owner = wallpaperChecker;
    }

    private Boolean queryInBackground(Void... params) {
        return this.owner.isWallpaperBlank();
    }

    private static void updateWorkspace(Boolean isBlank) {
        LauncherUI homeUI = LauncherApp.getInstance().getLauncherUI();
        // Without a launcher UI or workspace the UI update is skipped, yet the wallpaper manager
        // is still refreshed.
        if (homeUI != null) {
            Workspace workspace = homeUI.getWorkspace();
            if (workspace != null) {
                workspace.setWallpaperScrolling(isBlank.booleanValue());
                // A non-blank result only turns scrolling off; dragging is never disabled here.
                if (isBlank.booleanValue()) {
                    homeUI.setDragEnabled(true);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            DeviceUtils.refreshWallpaperManager(WallpaperManager.getInstance(LauncherApp.getInstance()));
        }
    }
}
