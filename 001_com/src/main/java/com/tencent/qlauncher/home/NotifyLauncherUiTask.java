/*
 * Adds the given items to the launcher UI held by the app singleton, but only when that UI exists
 * and reports that loading has completed; otherwise this task adds nothing.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;

import java.util.List;

final class NotifyLauncherUiTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final List items;

    NotifyLauncherUiTask(LauncherManagerRefined launcherManagerRef, List itemListRef)
    {
        this.launcherManager = launcherManagerRef;
        this.items = itemListRef;
    }

    @Override
    public void run()
    {
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null && launcherUI.isLoadCompleted())
        {
            launcherUI.addItems(items);
        }
    }
}
