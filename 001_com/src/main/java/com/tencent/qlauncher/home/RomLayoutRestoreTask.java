/*
 * Restores the ROM launcher layout through RomLayoutRestoreManager. If that fails and the caller
 * asked for it, it falls back to the manager's default layout.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;

import qrom.component.log.QRomLog;

final class RomLayoutRestoreTask extends LauncherTask {
    /**
     * Fetched once, when the task is constructed.
     */
    RomLayoutRestoreManager restoreManager = RomLayoutRestoreManager.getInstance();
    final LauncherManagerRefined manager;
    boolean initDefaultIfFailed;

    public RomLayoutRestoreTask(LauncherManagerRefined launcherManagerRefined, HomeViewCallback callback, boolean initDefaultIfFailed) {
        super(launcherManagerRefined, callback);
        this.manager = launcherManagerRefined;
        this.initDefaultIfFailed = initDefaultIfFailed;
    }

    @Override // com.tencent.qlauncher.home.LauncherTask, java.lang.Runnable
    public void run() {
        QRomLog.i("BOOT", "LauncherManagerRefined RomLauncherLayoutRestoreTask Start:" + System.currentTimeMillis());
        // restoreLayout runs on every run. initDefaultLayout is called only when it returns false
        // and initDefaultIfFailed is set, so a failure with the flag off leaves the layout as it
        // was.
        if (!this.restoreManager.restoreLayout() && this.initDefaultIfFailed) {
            this.manager.initDefaultLayout();
        }
    }
}
