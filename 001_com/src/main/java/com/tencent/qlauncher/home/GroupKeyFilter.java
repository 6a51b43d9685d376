package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

final class GroupKeyFilter extends ItemDispatcher
{
    final String groupKey;
    final LauncherManagerRefined launcher5;
    
    GroupKeyFilter(final LauncherManagerRefined launcherManagerRefined, final String g) {
        super(launcherManagerRefined);
        this.launcher5 = launcherManagerRefined;
        this.groupKey = g;
    }
    
    @Override
    public boolean handleShortcut(final AppShortcutInfo appShortcutInfo) {
        final boolean b = appShortcutInfo.itemType == 7 && TextUtils.equals(this.groupKey, appShortcutInfo.uriString);
        if (b) {
            this.disable();
        }
        return b;
    }
}
