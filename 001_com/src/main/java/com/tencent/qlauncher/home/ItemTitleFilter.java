/*
 * Matches by key: type-1 shortcuts on package name or push item source, other shortcuts on package
 * name only, and items passed to handleFolder on package name. It never calls disable().
 */
package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;

/**
 * 筛选包名匹配或者快捷方式
 */
final class ItemTitleFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final String key;

    ItemTitleFilter(LauncherManagerRefined launcherManagerRef, String keyRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        this.key = keyRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        if (info.itemType == 1)
        {
            // TextUtils.equals is null-safe, so a null key matches a null package name or a null
            // source.
            dispatched = TextUtils.equals(key, info.packageName)
                    || TextUtils.equals(key, info.pushItemSource);
        } else
        {
            dispatched = TextUtils.equals(key, info.packageName);
        }
        return dispatched;
    }

    @Override
    public boolean handleFolder(AppWidgetItemInfo2 info)
    {
        return TextUtils.equals(key, info.packageName);
    }
}
