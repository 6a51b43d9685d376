/*
 * Runs the launcher's deferred startup in one pass. It sets up cloud settings and the app,
 * connects the classify preview controller to the UI, registers the user action receiver, and
 * loads a native library. Some steps depend on how the app was launched: the theme timeout runs
 * after an over-install or a first launch, old theme icons are deleted 2000 ms after an
 * over-install, and the weather dialog appears on a first launch. It ends by setting the default
 * launcher from the boot guide source and starting the popup guide.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LibraryLoader;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.FolderRefreshManager;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.settings.SettingsCloudManager;

final class LauncherInitRunnable implements Runnable {
    final Launcher launcher;

    LauncherInitRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // Cloud settings are created first because later steps read their launcher handler.
        SettingsCloudManager.getInstance();
        LauncherApp.getInstance().initInLauncher();
        this.launcher.classifyPreviewManager = this.launcher.launcherUI.getClassifyController();
        this.launcher.classifyPreviewManager.setCallback(this.launcher.launcherUI);
        // Resets a stored classify-preview marker left at true back to false, so it never stays
        // set from an earlier run.
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("already_in_classify_preview",
                false)) {
            SettingsCloudManager.getInstance().launcherHandler.putBoolean("already_in_classify_preview",
                    false);
        }
        this.launcher.registerUserActionReceiver();
        if (this.launcher.overInstall || this.launcher.firstLaunch) {
            this.launcher.startThemeTimeout();
        }
        LibraryLoader.loadLibraryOnce(this.launcher, "libblur.so");
        this.launcher.launcherHandler.scheduleTask(23);
        FolderRefreshManager.getInstance().setPolicyListener(this.launcher);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_316");
        if (this.launcher.launcherUI.isClassifyPending()) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_660");
        }
        if (this.launcher.overInstall) {
            BackgroundWorker.start(LauncherApp.getInstance(), "work_delete_old_theme_icon", 2000);
        }
        if (this.launcher.firstLaunch) {
            this.launcher.showWeatherSettingDialog(false);
        }
        ResolveUtil.setDefaultLauncher(ResolveGuide.GUIDE_FROM_BOOT_ROOT, false);
        LauncherUI.startPopupGuide();
    }
}
