package com.tencent.qlauncher.home;

import java.util.ArrayList;
import java.util.List;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;

final class ItemInsertTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final HomeViewCallback listener;
    final AppShortcutInfo item;
    
    ItemInsertTask(final LauncherManagerRefined launcherManagerRefined, final AppShortcutInfo item, final HomeViewCallback listener) {
        super();
        this.launcher = launcherManagerRefined;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.launcher.dataModel.updateItem(this.item);
        final List<ItemPair> list = new ArrayList<ItemPair>();
        if (this.item.isInFolder()) {
            list.add(new ItemPair(this.item, null, (ItemCollection)this.launcher.folders.get(this.item.containerId)));
        }
        else {
            list.add(new ItemPair(this.item, null, null));
        }
        this.launcher.mainHandler.post(new ItemInsertDeliveryTask(this, list));
    }
}
