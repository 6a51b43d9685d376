package com.tencent.qlauncher.home;

import java.util.ArrayList;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemRefreshNotifyTask implements Runnable
{
    final SnapshotCopyTask task;
    final ArrayList items;
    
    ItemRefreshNotifyTask(final SnapshotCopyTask task, final ArrayList items) {
        super();
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        for (final ItemInfo itemInfo : (ArrayList<ItemInfo>)this.items) {
            itemInfo.reset();
        }
    }
}
