package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.thirdpartycoop.ThirdPartyCoopHelper;

import java.util.ArrayList;
import java.util.List;

final class ComponentLookupRefreshTask implements Runnable
{
    final String packageName;
    final String className;
    final LauncherManagerRefined launcher;
    
    ComponentLookupRefreshTask(final LauncherManagerRefined launcherManagerRefined, final String p, final String c) {
        super();
        this.launcher = launcherManagerRefined;
        this.packageName = p;
        this.className = c;
    }
    
    @Override
    public void run() {
        List<ItemInfo> list;
        if (this.packageName == null || this.packageName.isEmpty()) {
            list = this.launcher.findItemsByKey(this.className);
        }
        else {
            AppShortcutInfo shortcutInfo;
            if ((shortcutInfo = this.launcher.findItemByUriAndName(this.className, this.packageName)) != null) {
                list = new ArrayList<ItemInfo>();
                list.add(shortcutInfo);
            }
            else if ((shortcutInfo = this.launcher.findItemByPackageAndClass(this.className, this.packageName)) != null) {
                list = new ArrayList<ItemInfo>();
                list.add(shortcutInfo);
            }
            else {
                list = null;
            }
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        final String queryUpdateInfo = ThirdPartyCoopHelper.queryUpdateInfo(this.className);
        for (final ItemInfo itemInfo : list) {
            if (itemInfo instanceof AppShortcutInfo) {
                this.launcher.setItemMessage((AppShortcutInfo)itemInfo, queryUpdateInfo);
            }
        }
    }
}
