/*
 * Runs after loading. It pulls stale cloud config unless state is being restored, then cancels
 * handler task 18 and posts a PostLoadDelayedTask 100 ms later. Tasks 24 and 158 are removed and
 * then scheduled again. The clean-memory shortcut is added only when no theme is being applied and
 * the UI has finished loading.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.settings.SettingsCloudManager;

final class LauncherPostLoadRunnable implements Runnable {
    private boolean restoreState;
    final Launcher launcher;

    public LauncherPostLoadRunnable(Launcher launcher, boolean needRestore) {
        this.launcher = launcher;
        this.restoreState = needRestore;
    }

    public final void run() {
        if (!this.restoreState) {
            SettingsCloudManager.getInstance().pullCloudConfigIfStale();
        }
        this.launcher.launcherHandler.removeTask(18);
        this.launcher.launcherHandler.postTaskDelayed(new PostLoadDelayedTask(this), 100);
        if (!ThemeApplier.getInstance().isApplying() && this.launcher.launcherUI.isLoadCompleted()) {
            this.launcher.launcherManager.addCleanMemoryShortcut();
        }
        this.launcher.launcherHandler.removeTask(24);
        this.launcher.launcherHandler.scheduleTask(24);
        // If the default-launcher check is loose, the guide dismissal is posted, but only when a
        // UI exists. Otherwise the default-launcher setting is reset.
        if (ResolveUtil.isDefaultLauncherLoose(
                Launcher.sInstance, null)) {
            if (this.launcher.launcherUI != null) {
                this.launcher.launcherHandler.postTask(new LauncherDelayRunnable(this));
            }
        } else {
            ResolveUtil.resetDefaultLauncher(Launcher.sInstance);
        }
        if (this.launcher.launcherUI.isLoadCompleted()) {
            LauncherUI.runBootTasks();
        }
        this.launcher.launcherHandler.removeTask(158);
        this.launcher.launcherHandler.scheduleTask(158);
    }
}
