package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemPositionUpdateTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final ItemInfo item;
    final long firstValue;
    final long secondValue;
    
    ItemPositionUpdateTask(final LauncherManagerRefined launcherManagerRefined, final ItemInfo item, final long firstValue, final long secondValue) {
        super();
        this.launcher = launcherManagerRefined;
        this.item = item;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        if (this.item == null || this.item.id <= 0L) {
            return;
        }
        LauncherManagerRefined.logHotseatLeave(this.firstValue, this.secondValue);
        LauncherManagerRefined.logHotseatEnter(this.firstValue, this.secondValue);
        LauncherManagerRefined.logFolderDrop(this.firstValue, this.secondValue, this.item);
        if (this.item.isInFolder()) {
            this.launcher.workspaceItems.remove(this.item);
        }
        else if (!this.launcher.workspaceItems.contains(this.item)) {
            this.launcher.addToWorkspace(this.item);
        }
        if (this.item.excludeClassification) {
            this.launcher.dataModel.updateItemCoordinatesAndExcludeClassification(this.item);
        }
        else {
            this.launcher.dataModel.updateItemCoordinates(this.item);
        }
    }
}
