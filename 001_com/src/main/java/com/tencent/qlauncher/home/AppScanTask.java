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

/**
 * Reconciles the stored launcher items against the currently installed components. It sorts them
 * into added, removed and pending lists, then hands these to the main thread.
 */
final class AppScanTask extends LauncherTask {
    final LauncherManagerRefined manager;

    public AppScanTask(LauncherManagerRefined launcherManagerRefined, HomeViewCallback callback) {
        super(launcherManagerRefined, callback);
        this.manager = launcherManagerRefined;
    }

    @Override // com.tencent.qlauncher.home.LauncherTask, java.lang.Runnable
    public void run() {
        ComponentEntry matchedEntry;
        List<ComponentEntry> loadAllItems = loadAllItems();
        // This copy ends up holding only the components no stored item matched. Matches are
        // removed from it in the loop below, while loadAllItems stays whole for later searches.
        LinkedList linkedList = new LinkedList(loadAllItems);
        // Package names of every installed component, used to tell a missing activity apart from a
        // missing package.
        HashSet hashSet = new HashSet(loadAllItems.size());
        for (ComponentEntry componentEntry : loadAllItems) {
            hashSet.add(componentEntry.getApplicationInfo().packageName);
        }
        List<ItemInfo> allItems = this.manager.getAllItems();
        LinkedList addedItems = new LinkedList();
        LinkedList<ItemPair> removedItems = new LinkedList<>();
        LinkedList linkedList2 = new LinkedList();
        for (ItemInfo itemInfo : allItems) {
            // Every item returned by getAllItems is cast unconditionally, so a non-AppShortcutInfo
            // entry would throw ClassCastException here.
            AppShortcutInfo appShortcutInfo2 = (AppShortcutInfo) itemInfo;
            // Items of type 13 that show a message of any type other than 1 are skipped entirely
            // and never reconciled.
            if (appShortcutInfo2.itemType == 13) {
                ItemOptMsg curShowingMsg = appShortcutInfo2.getCurShowingMsg();
                if (curShowingMsg != null && curShowingMsg.getType() != 1) {
                    continue;
                }
            }
            // A linear search per stored item, so the cost is stored items times installed
            // components. A match needs both the package and the class name to be equal.
            Iterator<ComponentEntry> it = loadAllItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    matchedEntry = null;
                    break;
                }
                ComponentEntry next = it.next();
                if (TextUtils.equals(next.getApplicationInfo().packageName, appShortcutInfo2.packageName) && TextUtils.equals(next.getComponentName().getClassName(), appShortcutInfo2.className)) {
                    linkedList.remove(next);
                    matchedEntry = next;
                    break;
                }
            }
            if (matchedEntry == null) {
                // Items with theme icon info are not deleted when unmatched. They are refreshed
                // when their package version changed, or hidden when the package cannot be found.
                if (appShortcutInfo2.getThemeIconInfo() != null) {
                    try {
                        ActivityInfo activityInfo3 = PackageManagerUtils.getActivityInfo3(this.manager.context, new ComponentName(appShortcutInfo2.packageName, appShortcutInfo2.className), 0);
                        PackageInfo packageInfo2 = PackageManagerUtils.getPackageInfo2(this.manager.context, appShortcutInfo2.packageName, 0);
                        // The title and version are refreshed only when both lookups succeed and
                        // the stored version differs from the installed versionCode.
                        if (!(packageInfo2 == null || activityInfo3 == null || appShortcutInfo2.appVersion == packageInfo2.versionCode)) {
                            appShortcutInfo2.title = activityInfo3.loadLabel(LauncherApp.getInstance().getPackageManager());
                            appShortcutInfo2.appVersion = packageInfo2.versionCode;
                            this.manager.dataModel.updateItem(appShortcutInfo2);
                            removedItems.add(new ItemPair(appShortcutInfo2, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo2.containerId))));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        appShortcutInfo2.isVisible = false;
                        removedItems.add(new ItemPair(appShortcutInfo2, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo2.containerId))));
                    }
                } else if (!appShortcutInfo2.isInstallingOrOperating()) {
                    // The package is gone and the item is not a system type, so the item is hidden
                    // and queued for removal instead of deleted.
                    if (!hashSet.contains(appShortcutInfo2.packageName) && !appShortcutInfo2.isSystemType()) {
                        appShortcutInfo2.isVisible = false;
                        removedItems.add(new ItemPair(appShortcutInfo2, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo2.containerId))));
                        continue;
                    }
                    // The package still exists but this class does not, so the item is deleted and
                    // queued as pending. Items still installing or operating skip this whole
                    // branch.
                    linkedList2.add(new ItemPair(appShortcutInfo2, null, (ItemCollection) this.manager.folders.get(Long.valueOf(appShortcutInfo2.containerId))));
                    this.manager.deleteItem(appShortcutInfo2);
                }
            } else {
                try {
                    PackageInfo packageInfo22 = PackageManagerUtils.getPackageInfo2(this.manager.context, matchedEntry.getApplicationInfo().packageName, 0);
                    // Rebinding happens on a version change, or whenever the folder flag is set
                    // even with the same version.
                    if ((packageInfo22 != null && appShortcutInfo2.appVersion != packageInfo22.versionCode) || appShortcutInfo2.isFolderFlagged()) {
                        bindItemInfo(appShortcutInfo2, matchedEntry);
                        this.manager.dataModel.updateItem(appShortcutInfo2);
                        // Unlike the other removal entries, a folder collection is attached here
                        // only when the item is actually in a folder.
                        ItemCollection itemCollection = null;
                        if (appShortcutInfo2.isInFolder()) {
                            itemCollection = (ItemCollection) this.manager.folders.get(appShortcutInfo2.containerId);
                        }
                        removedItems.add(new ItemPair(appShortcutInfo2, null, itemCollection));
                    }
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Everything left in linkedList is an installed component with no stored item; each
        // becomes a new shortcut.
        if (!linkedList.isEmpty()) {
            ArrayList arrayList3 = new ArrayList();
            // The one-shot sync flag is read once and then cleared, so only this scan treats new
            // apps as part of a full classify sync.
            boolean syncClassify = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_sync_all_classify_icons", false);
            if (syncClassify) {
                SettingsCloudManager.getInstance().launcherHandler.putBoolean("key_sync_all_classify_icons", false);
            }
            Iterator it2 = linkedList.iterator();
            while (it2.hasNext()) {
                ComponentEntry componentEntry2 = (ComponentEntry) it2.next();
                if (this.manager.dataModel.getAppShortcut(componentEntry2.getComponentName().getPackageName(), componentEntry2.getComponentName().getClassName()) == null) {
                    AppShortcutInfo appShortcutInfo3 = new AppShortcutInfo(componentEntry2);
                    // Theme packages are skipped. allItemSet.add returns false for a badge text
                    // already seen, which stops duplicates within and across scans.
                    if (!appShortcutInfo3.isThemePackage() && this.manager.allItemSet.add(appShortcutInfo3.getBadgeText())) {
                        this.manager.themeIconManager.getIcon(appShortcutInfo3, true);
                        appShortcutInfo3.title = componentEntry2.getLabel();
                        // With a network and the sync flag set, placement is deferred to
                        // addAppsToFolders below instead of done one by one.
                        if (NetworkUtils.isNetworkConnected(this.manager.context) && syncClassify) {
                            arrayList3.add(appShortcutInfo3);
                            continue;
                        }
                        boolean addedToFolder = false;
                        if (syncClassify && appShortcutInfo3.isSystemType()) {
                            appShortcutInfo3.innerTitle = null;
                            IdentityPair identityPair = new IdentityPair();
                            // createOrFindFolder returns null when no folder is produced, and the
                            // item then falls through to normal workspace placement.
                            LoadResult createOrFindFolder = this.manager.createOrFindFolder(null, appShortcutInfo3, identityPair);
                            if (createOrFindFolder != null) {
                                boolean success = createOrFindFolder.success;
                                ItemCollection itemCollection2 = createOrFindFolder.result;
                                this.manager.storeItem(appShortcutInfo3);
                                // success is true when a new folder was created, and that folder
                                // is announced before the item added to it.
                                if (success) {
                                    addedItems.add(new ItemPair(null, null, itemCollection2));
                                }
                                addedItems.add(new ItemPair(null, appShortcutInfo3, itemCollection2));
                                addedToFolder = true;
                            }
                        }
                        if (!addedToFolder) {
                            this.manager.resolveFolderTitle(appShortcutInfo3);
                            classifyItem(appShortcutInfo3);
                            this.manager.dataModel.insertItem(appShortcutInfo3);
                            this.manager.addToWorkspace(appShortcutInfo3);
                            addedItems.add(new ItemPair(null, appShortcutInfo3, null));
                        }
                    }
                }
            }
            if (arrayList3.size() > 0) {
                // installedApps is set only when deferred apps exist. AppScanResultRunnable then
                // skips adding the pending items itself.
                this.manager.installedApps = linkedList2;
                this.manager.addAppsToFolders(115, arrayList3);
            }
        }
        // All UI changes are posted to the main thread, because this task runs off it.
        this.manager.mainHandler.post(new AppScanResultRunnable(this, addedItems, removedItems, linkedList2));
    }
}
