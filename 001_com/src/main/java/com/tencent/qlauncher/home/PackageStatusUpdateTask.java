package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.thirdpartycoop.provider.ExternalProviders;
import com.tencent.qlauncher.thirdpartycoop.provider.ThirdPartyPackageInfo;

import java.util.List;

final class PackageStatusUpdateTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final ThirdPartyPackageInfo packageInfo;
    
    PackageStatusUpdateTask(final LauncherManagerRefined launcherManagerRefined, final ThirdPartyPackageInfo p) {
        super();
        this.launcher = launcherManagerRefined;
        this.packageInfo = p;
    }
    
    @Override
    public void run() {
        final List<ItemInfo> itemsByUri = (List<ItemInfo>) this.launcher.findItemsByPackage(this.packageInfo.packageName);
        if (itemsByUri == null || itemsByUri.isEmpty()) {
            return;
        }
        final int count = ExternalProviders.parseMessageCount(this.packageInfo.messageData);
        for (final ItemInfo itemInfo : itemsByUri) {
            if (itemInfo instanceof AppShortcutInfo) {
                final AppShortcutInfo appShortcutInfo = (AppShortcutInfo)itemInfo;
                if (appShortcutInfo.isInstallingOrOperating()) {
                    continue;
                }
                this.launcher.setItemMessage(appShortcutInfo, String.valueOf(count));
            }
        }
    }
}
