/*
 * Matches type-0 shortcuts whose package name equals the key; it never calls disable(), so it
 * keeps matching after a hit.
 */
package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 筛选按包名匹配的项
 */
final class ItemKeyMatchFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final String key;

    ItemKeyMatchFilter(LauncherManagerRefined launcherManagerRef, String keyRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        this.key = keyRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        // TextUtils.equals treats two nulls as equal, so a null key matches a null package name.
        dispatched = info.itemType == 0
                && TextUtils.equals(key, info.packageName);
        return dispatched;
    }
}
