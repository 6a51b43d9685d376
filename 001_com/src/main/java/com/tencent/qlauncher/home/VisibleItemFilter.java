/*
 * Matches type-0 or type-13 shortcuts that are not visible, not installing or operating, and not
 * folder-flagged; it never calls disable().
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 筛选类型为0或13且未被标记的项
 */
final class VisibleItemFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;

    VisibleItemFilter(LauncherManagerRefined launcherManagerRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        // All four conditions must hold, so a hidden type-13 item that is still installing does
        // not match.
        dispatched = (info.itemType == 0
                || info.itemType == 13)
                && !info.isVisible
                && !info.isInstallingOrOperating()
                && !info.isFolderFlagged();
        return dispatched;
    }
}
