/*
 * Called once the all-apps page has finished sliding in. It cancels any long press pending on the
 * workspace so none fires under the page, and does nothing while the workspace is null.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.allapps.ui.OnFinishCallback;

/**
 * The all-apps page finished sliding in: the desktop under it stops taking touches.
 */
final class AllAppsPageListener implements OnFinishCallback {
    final LauncherUI launcherUI;

    AllAppsPageListener(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override
    public void onFinished() {
        if (launcherUI.workspace != null) {
            launcherUI.workspace.cancelLongPress();
        }
    }
}
