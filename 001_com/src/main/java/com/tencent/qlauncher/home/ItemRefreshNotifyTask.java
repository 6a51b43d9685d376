package com.tencent.qlauncher.home;

import java.util.ArrayList;

import com.tencent.qlauncher.item.ItemInfo;

final class ItemRefreshNotifyTask implements Runnable
{
    final SnapshotCopyTask task;
    final ArrayList items;
    
    ItemRefreshNotifyTask(final SnapshotCopyTask task2, final ArrayList it) {
        super();
        this.task = task2;
        this.items = it;
    }

    @Override
    public void run() {
        for (final ItemInfo itemInfo : (ArrayList<ItemInfo>)this.items) {
            itemInfo.reset();
        }
    }
}
