/*
 * When run, this asks GuidePopupOptManager to schedule popup type 1 only if LauncherUI reports
 * loading completed; otherwise it does nothing and does not post itself again.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;

/**
 * Shortly after edit mode opens, the edit-mode guide bubble (type 1) is offered.
 */
final class GuidePopupRunnable implements Runnable {
    final LauncherUI launcherUI;

    GuidePopupRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override
    public void run() {
        if (launcherUI.isLoadCompleted()) {
            GuidePopupOptManager.getInstance().scheduleGuidePopup(1);
        }
    }
}
