package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemReloadTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final ItemInfo item;
    
    ItemReloadTask(final LauncherManagerRefined launcherManagerRefined, final ItemInfo item) {
        super();
        this.launcher = launcherManagerRefined;
        this.item = item;
    }

    @Override
    public void run() {
        this.launcher.dataModel.updateItemSpan(this.item);
    }
}
