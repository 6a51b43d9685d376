package com.tencent.qlauncher.home;

import java.util.Iterator;
import java.util.List;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;

final class ItemBatchRemoveTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final List items;
    
    ItemBatchRemoveTask(final LauncherManagerRefined launcherManagerRefined, final List it) {
        super();
        this.launcher = launcherManagerRefined;
        this.items = it;
    }

    @Override
    public void run() {
        for (final ItemInfo itemInfo : (List<ItemInfo>)this.items) {
            this.launcher.workspaceItems.remove(itemInfo);
            switch (itemInfo.itemType) {
                case 0: {
                    final AppShortcutInfo appShortcutInfo = (AppShortcutInfo)itemInfo;
                    this.launcher.allItemSet.remove(appShortcutInfo.getBadgeText());
                    continue;
                }
                case 4: {
                    this.launcher.folders.remove(itemInfo.id);
                    LayoutOptManager.getInstance(this.launcher.context).removeItem((ItemCollection)itemInfo);
                    continue;
                }
            }
        }
        // Walks the remaining workspace items; the values are not used.
        final Iterator iterator = this.launcher.workspaceItems.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
        this.launcher.dataModel.batchDeleteItems(this.items);
    }
}
