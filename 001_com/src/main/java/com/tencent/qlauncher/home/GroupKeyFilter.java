package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

final class GroupKeyFilter extends ItemDispatcher
{
    final String groupKey;
    final LauncherManagerRefined launcher5;
    
    GroupKeyFilter(final LauncherManagerRefined launcherManagerRefined, final String groupKey) {
        super(launcherManagerRefined);
        this.launcher5 = launcherManagerRefined;
        this.groupKey = groupKey;
    }
    
    @Override
    public boolean handleShortcut(final AppShortcutInfo appShortcutInfo) {
        final boolean matched = appShortcutInfo.itemType == 7 && TextUtils.equals(this.groupKey, appShortcutInfo.uriString);
        if (matched) {
            this.disable();
        }
        return matched;
    }
}
