package com.tencent.qlauncher.home;

import java.util.List;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemListCommitTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final List items;
    
    ItemListCommitTask(final LauncherManagerRefined launcherManagerRefined, final List it) {
        super();
        this.launcher = launcherManagerRefined;
        this.items = it;
    }

    @Override
    public void run() {
        for (final ItemInfo itemInfo : (List<ItemInfo>)this.items) {
            if (itemInfo.isInFolder()) {
                this.launcher.workspaceItems.remove(itemInfo);
            }
            else {
                if (this.launcher.workspaceItems.contains(itemInfo)) {
                    continue;
                }
                this.launcher.addToWorkspace(itemInfo);
            }
        }
        this.launcher.dataModel.batchUpdateItems(this.items);
    }
}
