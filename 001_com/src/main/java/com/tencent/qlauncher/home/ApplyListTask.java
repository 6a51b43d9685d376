/*
 * Adds a list of items through the launcher's current callback without animation, then hands over
 * the pending installed-apps list, if any, and clears it.
 */
package com.tencent.qlauncher.home;

import java.util.List;

/**
 * 添加列表的Task
 */
final class ApplyListTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final List items;

    ApplyListTask(LauncherManagerRefined launcherManagerRef, List itemList)
    {
        this.launcherManager = launcherManagerRef;
        this.items = itemList;
    }

    @Override
    public void run()
    {
        HomeViewCallback callback = launcherManager.getLauncherCallbacks();
        if (callback != null)
        {
            callback.addItemsAnimated(items, false);

            List installedApps = launcherManager.installedApps;
            if (installedApps != null)
            {
                callback.addItems(installedApps);
                // Clearing the field after delivery keeps a later run from adding the same
                // installed apps a second time.
                launcherManager.installedApps = null;
            }
        }
    }
}
