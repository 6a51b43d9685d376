package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

final class LabelFilter extends ItemDispatcher
{
    final String label;
    final LauncherManagerRefined launcher3;
    
    LabelFilter(final LauncherManagerRefined launcherManagerRefined, final String label) {
        super(launcherManagerRefined);
        this.launcher3 = launcherManagerRefined;
        this.label = label;
    }
    
    @Override
    public boolean handleShortcut(final AppShortcutInfo appShortcutInfo) {
        if (appShortcutInfo.itemType != 1) {
            return false;
        }
        if (appShortcutInfo.pushItemSource != null) {
            return TextUtils.equals(this.label, appShortcutInfo.pushItemSource);
        }
        return TextUtils.equals(this.label, appShortcutInfo.packageName);
    }
}
