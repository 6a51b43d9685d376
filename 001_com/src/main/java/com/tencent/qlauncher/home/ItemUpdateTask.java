package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemUpdateTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final ItemInfo item;
    
    ItemUpdateTask(final LauncherManagerRefined launcherManagerRefined, final ItemInfo item) {
        super();
        this.launcher = launcherManagerRefined;
        this.item = item;
    }

    @Override
    public void run() {
        if (this.item.isInFolder()) {
            this.launcher.workspaceItems.remove(this.item);
        }
        else if (!this.launcher.workspaceItems.contains(this.item)) {
            this.launcher.addToWorkspace(this.item);
        }
        this.launcher.dataModel.updateItem(this.item);
    }
}
