/*
 * Matches type-0 shortcuts whose package name equals the first key and whose class name equals the
 * second key, and calls disable() on the first match.
 */
package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

/**
 * 筛选包名匹配和Activity匹配的项
 */
final class TwoKeyMatchFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final String firstKey;
    final String secondKey;

    TwoKeyMatchFilter(LauncherManagerRefined launcherManagerRef, String firstKeyRef, String twoKeyRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        this.firstKey = firstKeyRef;
        this.secondKey = twoKeyRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        dispatched = false;
        if (info.itemType == 0)
        {
            // Both keys must match: the right package with a different class name returns false.
            // TextUtils.equals treats two nulls as equal.
            dispatched = TextUtils.equals(firstKey, info.packageName)
                    && TextUtils.equals(secondKey, info.className);
            if (dispatched)
            {
                disable();
            }
        }
        return dispatched;
    }
}
