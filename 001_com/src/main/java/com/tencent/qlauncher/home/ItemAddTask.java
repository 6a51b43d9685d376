package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemAddTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final ItemInfo item;
    
    ItemAddTask(final LauncherManagerRefined launcherManagerRefined, final ItemInfo item) {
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
            boolean found = false;
            for (final Object itemInfo : this.launcher.workspaceItems) {
                if (((ItemInfo)itemInfo).id == this.item.id) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.launcher.addToWorkspace(this.item);
            }
        }
        this.launcher.dataModel.insertItem(this.item);
    }
}
