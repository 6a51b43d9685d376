/*
 * Clears the theme icon cache, then reloads icons for the type-0 shortcuts found under the given
 * package names. It posts them to the main handler for PackageClassifyResultRunnable. The cache is
 * reset on every run, even when nothing else follows.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;

import java.util.ArrayList;
import java.util.List;

final class PackageClassifyTask extends LauncherTask {
    final LauncherManagerRefined manager;
    private final String[] packageNames;
    final String packageName;

    public PackageClassifyTask(LauncherManagerRefined launcherManagerRefined, String[] packageNames, String packageName, HomeViewCallback callback) {
        super(launcherManagerRefined, callback);
        this.manager = launcherManagerRefined;
        this.packageNames = packageNames;
        this.packageName = packageName;
    }

    @Override // com.tencent.qlauncher.home.LauncherTask, java.lang.Runnable
    public void run() {
        this.manager.themeIconManager.resetIconCache();
        // All other work is skipped when there is no callback, when packageNames is null or empty,
        // or while ClassifyManagerProvider reports a manager.
        if (this.callback != null && this.packageNames != null && this.packageNames.length > 0 && !ClassifyManagerProvider.getInstance().hasManager()) {
            ArrayList arrayList = new ArrayList(8);
            String[] names = this.packageNames;
            for (String name : names) {
                // Each name is used as a lookup key. A null or empty result adds nothing.
                List<ItemInfo> findItemsByKey = this.manager.findItemsByKey(name);
                if (findItemsByKey != null && !findItemsByKey.isEmpty()) {
                    for (ItemInfo itemInfo : findItemsByKey) {
                        if (itemInfo instanceof AppShortcutInfo) {
                            AppShortcutInfo appShortcutInfo = (AppShortcutInfo) itemInfo;
                            // Only type-0 shortcuts that are not installing or being operated on
                            // get a fresh icon. The pair's folder is set only for items inside a
                            // folder.
                            if (appShortcutInfo.itemType == 0 && !appShortcutInfo.isInstallingOrOperating()) {
                                this.manager.themeIconManager.getIcon(appShortcutInfo, true);
                                arrayList.add(new ItemPair(appShortcutInfo, null, appShortcutInfo.isInFolder() ? (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo.containerId)) : null));
                            }
                        }
                    }
                }
            }
            // Nothing is posted when no item qualified, so the callback never receives an empty
            // list.
            if (!arrayList.isEmpty()) {
                this.manager.mainHandler.post(new PackageClassifyResultRunnable(this, arrayList));
            }
        }
    }
}
