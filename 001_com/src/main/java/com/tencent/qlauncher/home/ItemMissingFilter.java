/*
 * Matches type-0 shortcut items that the ClassifyManager singleton reports as message apps by
 * package and class name, and calls disable() on the first match.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 按包名和类名向数据源查询筛选应用
 */
final class ItemMissingFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final ClassifyManager dataSource;

    ItemMissingFilter(LauncherManagerRefined launcherManagerRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        this.dataSource = ClassifyManager.getInstance();
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        dispatched = false;
        // Other item types are never checked against the data source and always return false.
        if (info.itemType == 0)
        {
            dispatched = dataSource.isMessageApp(info.packageName, info.className);
            if (dispatched)
            {
                disable();
            }
        }
        return dispatched;
    }
}
