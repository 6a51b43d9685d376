package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

final class ActionFilter extends ItemDispatcher
{
    final String action;
    final LauncherManagerRefined launcher2;
    
    ActionFilter(final LauncherManagerRefined launcherManagerRefined, final String action) {
        super(launcherManagerRefined);
        this.launcher2 = launcherManagerRefined;
        this.action = action;
    }
    
    @Override
    public boolean handleShortcut(final AppShortcutInfo appShortcutInfo) {
        return appShortcutInfo.itemType == 1 && TextUtils.equals(appShortcutInfo.intent.getAction(), this.action);
    }
}
