package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;

final class PackageClassFilter extends ItemDispatcher
{
    final String packageName;
    final String key;
    final LauncherManagerRefined launcher4;
    
    PackageClassFilter(final LauncherManagerRefined launcherManagerRefined, final String packageName, final String key) {
        super(launcherManagerRefined);
        this.launcher4 = launcherManagerRefined;
        this.packageName = packageName;
        this.key = key;
    }
    
    @Override
    public boolean handleShortcut(final AppShortcutInfo appShortcutInfo) {
        return appShortcutInfo.itemType == 1 && ((appShortcutInfo.pushItemSource == null) ? TextUtils.equals(this.packageName, appShortcutInfo.packageName) : TextUtils.equals(this.packageName, appShortcutInfo.pushItemSource)) && TextUtils.equals(this.key, appShortcutInfo.className);
    }
}
