/*
 * Undoes what MemoryViewClickListener.onShow sets: after a debug log, drag-layer touches are
 * enabled again, dragInProgress is cleared and editing is re-enabled.
 */
package com.tencent.qlauncher.home;

import qrom.component.log.QRomLog;

final class CleanAnimationEndRunnable implements Runnable {
    final LauncherUI launcherUI;

    CleanAnimationEndRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override // java.lang.Runnable
    public void run() {
        QRomLog.d("chase", "mCleanAnimationListener post set false");
        this.launcherUI.launcher.setDragLayerTouched(true);
        this.launcherUI.dragInProgress = false;
        this.launcherUI.setEditingDisabled(false);
    }
}
