/*
 * Matches shortcuts whose webappId equals the stored label, whatever their item type, and calls
 * disable() on the first match.
 */
package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 筛选label匹配的项
 */
final class LabelMatchFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final String label;

    LabelMatchFilter(LauncherManagerRefined launcherManagerRef, String labelRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        label = labelRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        // A null label matches shortcuts whose webappId is null.
        dispatched = TextUtils.equals(label, info.webappId);
        if (dispatched)
        {
            disable();
        }
        return dispatched;
    }
}
