/*
 * Adds the merged item pairs and then deletes the matched shortcuts through the parent's callback,
 * provided it is still the manager's current callback.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class NotifyMergedTask implements Runnable
{
    final MergeFolderItemsTask parent;
    final List items;
    final List extraItems;

    NotifyMergedTask(MergeFolderItemsTask parentRef, List itemListRef, List list)
    {
        this.parent = parentRef;
        this.items = itemListRef;
        this.extraItems = list;
    }

    @Override
    public void run()
    {
        if (parent.callback != null && parent.callback == parent.launcherManager.getLauncherCallbacks())
        {
            parent.callback.addItems(items);
            parent.callback.deleteItems(extraItems);
        }
    }
}
