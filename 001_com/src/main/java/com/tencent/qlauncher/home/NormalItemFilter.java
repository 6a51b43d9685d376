/*
 * Matches every shortcut whose item type is 0 and nothing else; it never calls disable(), so it
 * keeps matching all such items.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 筛选普通的应用程序
 */
final class NormalItemFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;

    NormalItemFilter(LauncherManagerRefined launcherManagerRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        dispatched = info.itemType == 0;
        return dispatched;
    }
}
