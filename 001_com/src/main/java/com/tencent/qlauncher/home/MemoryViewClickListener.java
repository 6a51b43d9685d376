/*
 * Locks and unlocks the desktop around a memory view's animation, when that view forbids clicks
 * and a drag layer exists. onShow blocks drag-layer touches, marks dragInProgress and schedules
 * loadCompleteTask after the animation's total time. onHide undoes the lock and cancels that
 * pending task.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.v2.LauncherMemoryViewBase;
import com.tencent.qlauncher.widget.v2.LauncherViewListener;

final class MemoryViewClickListener implements LauncherViewListener {
    final LauncherUI launcherUI;

    MemoryViewClickListener(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override // com.tencent.qlauncher.widget.v2.LauncherViewListener
    public void onHide(LauncherMemoryViewBase launcherMemoryViewBase) {
        if (launcherMemoryViewBase.forbidClick() && this.launcherUI.dragLayer != null) {
            this.launcherUI.launcher.setDragLayerTouched(true);
            this.launcherUI.dragInProgress = false;
            this.launcherUI.setEditingDisabled(false);
            this.launcherUI.mainHandler.removeCallbacks(this.launcherUI.loadCompleteTask);
        }
    }

    @Override // com.tencent.qlauncher.widget.v2.LauncherViewListener
    public void onShow(LauncherMemoryViewBase launcherMemoryViewBase) {
        if (this.launcherUI.dragLayer != null && launcherMemoryViewBase.forbidClick()) {
            // Removing the task first keeps a single pending loadCompleteTask, so repeated shows
            // restart the delay instead of stacking runs.
            this.launcherUI.mainHandler.removeCallbacks(this.launcherUI.loadCompleteTask);
            this.launcherUI.mainHandler.postDelayed(this.launcherUI.loadCompleteTask, launcherMemoryViewBase.getAnimTotalTime());
            this.launcherUI.launcher.setDragLayerTouched(false);
            this.launcherUI.dragInProgress = true;
        }
    }
}
