/*
 * Reconciles the stored launcher items with the installed components and hands the outcome to
 * AppScanResultRunnable on the main handler. Each stored shortcut is matched by package and class
 * name against loadAllItems(). Matched shortcuts are rebound when their version changed or they
 * are folder-flagged, and unmatched ones are refreshed, hidden or moved to a pending list.
 * Installed components with no stored item become new shortcuts: they are put on the workspace,
 * put in a classified folder, or deferred to addAppsToFolders. Three lists of ItemPairs (added,
 * removed, pending) carry the result, and manager.installedApps tells the result runnable whether
 * to bind the pending list.
 */
package com.tencent.qlauncher.home;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class AppScanTask extends LauncherTask {
    /**
     * Kept here so that AppScanResultRunnable can reach the manager through the task.
     */
    final LauncherManagerRefined manager;

    public AppScanTask(LauncherManagerRefined launcherManagerRefined, HomeViewCallback callback) {
        super(launcherManagerRefined, callback);
        this.manager = launcherManagerRefined;
    }

    @Override // com.tencent.qlauncher.home.LauncherTask, java.lang.Runnable
    public void run() {
        ComponentEntry matchedEntry;
        // installedEntries is never modified and is searched linearly for every stored item, so
        // matching costs stored items times components.
        List<ComponentEntry> installedEntries = loadAllItems();
        // This copy ends up holding only the components no stored item matched. Matches are
        // removed from it in the loop below, while installedEntries stays whole for later searches.
        LinkedList unmatchedEntries = new LinkedList(installedEntries);
        // Holds package names only, for the later test that tells an uninstalled package apart
        // from a class that is gone from an installed package.
        HashSet installedPackages = new HashSet(installedEntries.size());
        for (ComponentEntry componentEntry : installedEntries) {
            installedPackages.add(componentEntry.getApplicationInfo().packageName);
        }
        List<ItemInfo> allItems = this.manager.getAllItems();
        LinkedList addedItems = new LinkedList();
        LinkedList<ItemPair> removedItems = new LinkedList<>();
        LinkedList pendingItems = new LinkedList();
        for (ItemInfo itemInfo : allItems) {
            AppShortcutInfo appShortcutInfo = (AppShortcutInfo) itemInfo;
            // Type-13 items are left untouched while they show a message whose type is not 1. With
            // no message, or a type-1 message, they are checked like any other item.
            if (appShortcutInfo.itemType == 13) {
                ItemOptMsg curShowingMsg = appShortcutInfo.getCurShowingMsg();
                if (curShowingMsg != null && curShowingMsg.getType() != 1) {
                    continue;
                }
            }
            Iterator<ComponentEntry> it = installedEntries.iterator();
            while (true) {
                if (!it.hasNext()) {
                    matchedEntry = null;
                    break;
                }
                ComponentEntry entry = it.next();
                if (TextUtils.equals(entry.getApplicationInfo().packageName, appShortcutInfo.packageName) && TextUtils.equals(entry.getComponentName().getClassName(), appShortcutInfo.className)) {
                    // Removes the entry from the copy only. A second stored item with the same
                    // component still matches here, but finds nothing left to remove.
                    unmatchedEntries.remove(entry);
                    matchedEntry = entry;
                    break;
                }
            }
            if (matchedEntry == null) {
                if (appShortcutInfo.getThemeIconInfo() != null) {
                    try {
                        ActivityInfo activityInfo = PackageManagerUtils.getActivityInfo(this.manager.context, new ComponentName(appShortcutInfo.packageName, appShortcutInfo.className), 0);
                        PackageInfo packageInfo = PackageManagerUtils.getPackageInfo(this.manager.context, appShortcutInfo.packageName, 0);
                        // Refreshes the item only when both lookups succeed and the versions
                        // differ. For example, stored 10 and installed 12 reloads the label,
                        // stores 12 and queues the item. Equal versions leave it alone.
                        if (!(packageInfo == null || activityInfo == null || appShortcutInfo.appVersion == packageInfo.versionCode)) {
                            appShortcutInfo.title = activityInfo.loadLabel(LauncherApp.getInstance().getPackageManager());
                            appShortcutInfo.appVersion = packageInfo.versionCode;
                            this.manager.dataModel.updateItem(appShortcutInfo);
                            // Refreshed items also go into removedItems, so the callback's
                            // removeItems receives them along with hidden ones. The folder is
                            // looked up by containerId and may be null.
                            removedItems.add(new ItemPair(appShortcutInfo, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo.containerId))));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A NameNotFoundException from either lookup hides the item and queues it
                        // for removal.
                        appShortcutInfo.isVisible = false;
                        removedItems.add(new ItemPair(appShortcutInfo, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo.containerId))));
                    }
                } else if (!appShortcutInfo.isInstallingOrOperating()) {
                    // Items that are installing or being operated on are skipped. Otherwise an
                    // item whose whole package is absent, and which is not a system type, is
                    // hidden and removed, as for an uninstalled app.
                    if (!installedPackages.contains(appShortcutInfo.packageName) && !appShortcutInfo.isSystemType()) {
                        appShortcutInfo.isVisible = false;
                        removedItems.add(new ItemPair(appShortcutInfo, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo.containerId))));
                        continue;
                    }
                    // Reached when the package is still installed but this class is not, or when
                    // the item is a system type. The item is deleted from the manager and its pair
                    // is kept for the result runnable's addItems.
                    pendingItems.add(new ItemPair(appShortcutInfo, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo.containerId))));
                    this.manager.deleteItem(appShortcutInfo);
                }
            } else {
                try {
                    PackageInfo packageInfo = PackageManagerUtils.getPackageInfo(this.manager.context, matchedEntry.getApplicationInfo().packageName, 0);
                    // Rebinds when the installed version differs or the item is folder-flagged. A
                    // null packageInfo on an unflagged item leaves it as it is.
                    if ((packageInfo != null && appShortcutInfo.appVersion != packageInfo.versionCode) || appShortcutInfo.isFolderFlagged()) {
                        bindItemInfo(appShortcutInfo, matchedEntry);
                        this.manager.dataModel.updateItem(appShortcutInfo);
                        ItemCollection itemCollection = null;
                        // Here the folder is looked up only for items inside a folder; other items
                        // carry a null collection.
                        if (appShortcutInfo.isInFolder()) {
                            itemCollection = (ItemCollection) this.manager.folders.get(appShortcutInfo.containerId);
                        }
                        removedItems.add(new ItemPair(appShortcutInfo, null, itemCollection));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A lookup failure is only logged, and the item keeps its state.
                    e.printStackTrace();
                }
            }
        }
        // Everything left in unmatchedEntries is an installed component with no stored item; each
        // becomes a new shortcut.
        if (!unmatchedEntries.isEmpty()) {
            ArrayList deferredApps = new ArrayList();
            // The flag is cleared as soon as it is read, so only this scan acts on it.
            boolean syncClassify = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_sync_all_classify_icons", false);
            if (syncClassify) {
                SettingsCloudManager.getInstance().launcherHandler.putBoolean("key_sync_all_classify_icons", false);
            }
            Iterator it = unmatchedEntries.iterator();
            while (it.hasNext()) {
                ComponentEntry componentEntry = (ComponentEntry) it.next();
                if (this.manager.dataModel.getAppShortcut(componentEntry.getComponentName().getPackageName(), componentEntry.getComponentName().getClassName()) == null) {
                    AppShortcutInfo newShortcut = new AppShortcutInfo(componentEntry);
                    // Theme packages are skipped. allItemSet.add returns false for badge text that
                    // is already present, so a second component with the same badge text is
                    // dropped.
                    if (!newShortcut.isThemePackage() && this.manager.allItemSet.add(newShortcut.getBadgeText())) {
                        this.manager.themeIconManager.getIcon(newShortcut, true);
                        newShortcut.title = componentEntry.getLabel();
                        // When the sync flag is set and a network is connected, the shortcut skips
                        // local placement and waits in deferredApps.
                        if (NetworkUtils.isNetworkConnected(this.manager.context) && syncClassify) {
                            deferredApps.add(newShortcut);
                            continue;
                        }
                        boolean addedToFolder = false;
                        // Offline sync puts a system-type shortcut, with its innerTitle cleared,
                        // into the folder from createOrFindFolder. A null result falls through to
                        // normal placement.
                        if (syncClassify && newShortcut.isSystemType()) {
                            newShortcut.innerTitle = null;
                            IdentityPair identityPair = new IdentityPair();
                            LoadResult folderResult = this.manager.createOrFindFolder(null, newShortcut, identityPair);
                            if (folderResult != null) {
                                boolean success = folderResult.success;
                                ItemCollection itemCollection = folderResult.result;
                                this.manager.storeItem(newShortcut);
                                // When success is true, a folder-only pair is queued before the
                                // shortcut's own pair.
                                if (success) {
                                    addedItems.add(new ItemPair(null, null, itemCollection));
                                }
                                addedItems.add(new ItemPair(null, newShortcut, itemCollection));
                                addedToFolder = true;
                            }
                        }
                        // Normal placement: folder title resolution and classification run before
                        // the item is inserted and added to the workspace.
                        if (!addedToFolder) {
                            this.manager.resolveFolderTitle(newShortcut);
                            classifyItem(newShortcut);
                            this.manager.dataModel.insertItem(newShortcut);
                            this.manager.addToWorkspace(newShortcut);
                            addedItems.add(new ItemPair(null, newShortcut, null));
                        }
                    }
                }
            }
            if (deferredApps.size() > 0) {
                // A non-null installedApps makes AppScanResultRunnable skip adding pendingItems
                // and starting the refresh. The pending list is stored here instead.
                this.manager.installedApps = pendingItems;
                this.manager.addAppsToFolders(115, deferredApps);
            }
        }
        // The result runnable applies these lists only if the callback is still the manager's
        // current one.
        this.manager.mainHandler.post(new AppScanResultRunnable(this, addedItems, removedItems, pendingItems));
    }
}
