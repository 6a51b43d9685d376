/*
 * Passes one list to the current launcher callback to be added without animation and a second list
 * to be saved, and does nothing when no callback is registered.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class ApplyListsTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final List items;
    final List extraItems;

    ApplyListsTask(LauncherManagerRefined launcherManagerRef, List items, List extraItems)
    {
        this.launcherManager = launcherManagerRef;
        this.items = items;
        this.extraItems = extraItems;
    }

    @Override
    public void run()
    {
        // The callback is fetched when the task runs, so whichever callback is current at that
        // moment receives the lists.
        HomeViewCallback callback = launcherManager.getLauncherCallbacks();
        if (callback != null)
        {
            // 先添加进去
            callback.addItemsAnimated(items, false);
            callback.saveItems(extraItems);
        }
    }
}
