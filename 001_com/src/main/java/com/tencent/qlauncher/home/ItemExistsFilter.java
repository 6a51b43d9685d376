/*
 * Matches type-0 shortcut items that the ClassifyManager singleton reports as phone apps by
 * package and class name, and calls disable() once one matches.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 筛选同包名同Activity的项
 */
final class ItemExistsFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final ClassifyManager dataSource;

    ItemExistsFilter(LauncherManagerRefined launcherManagerRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        // The singleton is fetched once, at construction, and reused for every shortcut checked.
        this.dataSource = ClassifyManager.getInstance();
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        dispatched = false;
        if (info.itemType == 0)
        {
            dispatched = dataSource.isPhoneApp(info.packageName, info.className);
            if (dispatched)
            {
                disable();
            }
        }
        return dispatched;
    }
}
