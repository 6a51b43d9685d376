/*
 * Takes the manager's pending items and pairs each with its folder when it is in one. It then
 * removes those items from the manager and posts the pairs to the main thread, where
 * NotifyListTask adds them through the callback.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除待处理的项并通知界面
 */
final class SortAndNotifyTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final HomeViewCallback callback;

    SortAndNotifyTask(LauncherManagerRefined launcherManagerRef, HomeViewCallback callbackRef)
    {
        this.launcherManager = launcherManagerRef;
        this.callback = callbackRef;
    }

    @Override
    public void run()
    {
        List<ItemInfo> pendingItems = launcherManager.getPendingItems();
        if (pendingItems != null)
        {
            // A null or empty pending list leads to no removal and no post.
            if (!pendingItems.isEmpty())
            {
                List<ItemPair> itemPairs = new ArrayList<ItemPair>();
                for (ItemInfo itemInfo : pendingItems)
                {
                    if (itemInfo.isInFolder())
                    {
                        // A folder missing from the folders map gives a pair with a null folder,
                        // the same as a workspace item.
                        ItemCollection folderInfo = (ItemCollection) launcherManager.folders
                                .get(Long.valueOf(itemInfo.containerId));
                        itemPairs.add(new ItemPair(itemInfo, null, folderInfo));
                    } else
                    {
                        itemPairs.add(new ItemPair(itemInfo, null, null));
                    }
                }
                // The pending items are removed on this thread before the UI update is posted.
                launcherManager.removeItems(pendingItems);
                launcherManager.mainHandler.post(new NotifyListTask(this, itemPairs));
            }
        }
    }
}
