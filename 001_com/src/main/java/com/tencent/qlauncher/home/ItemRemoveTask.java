package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;

final class ItemRemoveTask implements Runnable
{
    final ItemInfo item;
    final LauncherManagerRefined launcher;
    
    ItemRemoveTask(final LauncherManagerRefined launcherManagerRefined, final ItemInfo item) {
        super();
        this.launcher = launcherManagerRefined;
        this.item = item;
    }
    
    @Override
    public void run() {
        this.launcher.workspaceItems.remove(this.item);
        switch (this.item.itemType) {
            case 0: {
                final AppShortcutInfo appShortcutInfo = (AppShortcutInfo)this.item;
                this.launcher.allItemSet.remove(appShortcutInfo.getBadgeText());
                break;
            }
            case 4: {
                this.launcher.folders.remove(this.item.id);
                LayoutOptManager.getInstance(this.launcher.context).removeItem((ItemCollection)this.item);
                break;
            }
        }
        this.launcher.dataModel.deleteItem2(this.item);
    }
}
