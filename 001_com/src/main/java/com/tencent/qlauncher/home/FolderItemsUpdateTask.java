package com.tencent.qlauncher.home;

import java.util.Iterator;
import java.util.List;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;

final class FolderItemsUpdateTask implements Runnable
{
    final ItemCollection folder;
    final LauncherManagerRefined launcher;
    final List items;
    
    FolderItemsUpdateTask(final LauncherManagerRefined launcherManagerRefined, final List it, final ItemCollection f) {
        super();
        this.launcher = launcherManagerRefined;
        this.items = it;
        this.folder = f;
    }

    @Override
    public void run() {
        if (this.items != null && !this.items.isEmpty()) {
            final Iterator iterator = this.items.iterator();
            while (iterator.hasNext()) {
                ((AppShortcutInfo)iterator.next()).containerId = this.folder.id;
            }
            this.launcher.dataModel.batchUpdateItems(this.items);
        }
    }
}
