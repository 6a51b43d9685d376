/*
 * Reconciles launcher items with a package change, then posts one UI update. run() handles each
 * package name according to operation, routing to refreshShortcuts, refreshPackage,
 * removeShortcuts, markUnavailable or onDataCleared. These append ItemPair entries to three lists
 * (added, changed, removed) and push deletions, updates and additions through launcherManager.
 * After all names are processed, dispatchResults posts the matching runnable with those same lists
 * to mainHandler, where the callback given to LauncherTask receives them. Those runnables read
 * launcherManager from this task to check that the callback is still current.
 */
package com.tencent.qlauncher.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.qlauncher.AppWidgetHelper;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.behavior.BehaviorRecordManager;
import com.tencent.qlauncher.hdicons.HDIconManager;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.thirdpartycoop.ThirdPartyCoopHelper;
import com.tencent.qlauncher.thirdpartycoop.mm.WeChatCoopHelper;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class PackageUpdateTask extends LauncherTask {
    /**
     * Read by the posted runnables, which compare the task's callback with getLauncherCallbacks()
     * before touching the view.
     */
    final LauncherManagerRefined launcherManager;
    /**
     * Used only for the widget component-enabled check in refreshPackage.
     */
    private final PackageManager packageManager;
    /**
     * Selects the branch in run() and the runnable in dispatchResults; a value handled by neither
     * fills no list and posts nothing.
     */
    private final int operation;
    /**
     * May be null or empty, in which case no package is processed but dispatch and the provider
     * sync still run.
     */
    private final String[] packageNames;
    public PackageUpdateTask(LauncherManagerRefined launcherManager, int op, String[] pns, HomeViewCallback callback) {
        super(launcherManager, callback);
        this.launcherManager = launcherManager;
        operation = op;
        packageNames = pns;
        packageManager = LauncherApp.getInstance().getPackageManager();
    }

    @Override
    public final void run() {
        // While a classify manager exists the whole update is skipped: no list is filled, nothing
        // is posted and the provider list is not synced.
        if (ClassifyManagerProvider.getInstance().hasManager()) {
            return;
        }
        // These lists gather results across every package name and are handed, uncopied, to a
        // single runnable at the end.
        List<ItemPair> addedItems = new ArrayList<ItemPair>(8);
        List<ItemPair> changedItems = new ArrayList<ItemPair>(8);
        List<ItemPair> removedItems = new ArrayList<ItemPair>(8);
        LauncherManagerRefined.logMessage("--------------------PackageUpdateTask Start--------------------");
        if(operation == 65536){
            LauncherManagerRefined.logMessage("加载SD卡应用");
        }
        if(operation == 1048576){
            LauncherManagerRefined.logMessage("SD卡挂载");
        }
        // Operation 1048576 has no branch below, so for it only the log lines run and the list it
        // dispatches stays empty.
        if (packageNames != null && packageNames.length > 0) {
            for (String pname : packageNames) {
                // Operation 65536 only refreshes existing shortcuts and adds missing ones; nothing
                // is removed.
                if(operation == 65536){
                    LauncherManagerRefined.logMessage("SD卡应用开始: "+pname);
                    refreshShortcuts(pname, addedItems, changedItems);
                    LauncherManagerRefined.logMessage("SD卡应用结束: "+pname);
                } else if (operation == 1) {
                    LauncherManagerRefined.logMessage("安装应用开始: " + pname);
                    // The last argument, 1 here and 2 for operation 16, is stored as isNewInstall
                    // on each shortcut refreshPackage updates or adds.
                    refreshPackage(pname, addedItems, changedItems, removedItems, 1);
                    // Package-specific follow-ups run after the items are reconciled: a
                    // cooperation refresh for this name, an HD icon update for just this one
                    // package, and OneKeyLockManager enabled when that package is installed.
                    if("com.tencent.mm".equals(pname)){
                        WeChatCoopHelper.refreshCoop(launcherManager.context);
                    }
                    ArrayList<String> installPkgs = new ArrayList<String>();
                    installPkgs.add(pname);
                    HDIconManager.getInstance().startUpdateForApps(installPkgs);
                    if("com.tencent.qlauncher.lite.onekeylock".equals(pname)) {
                        OneKeyLockManager.getInstance().setEnabled(true);
                    }
                    LauncherManagerRefined.logMessage("安装应用结束: " + pname);
                } else if (operation == 16) {
                    LauncherManagerRefined.logMessage("更新应用开始: " + pname);
                    refreshPackage(pname, addedItems, changedItems, removedItems, 2);
                    LauncherManagerRefined.logMessage("更新应用结束: " + pname);
                } else if (operation == 256) {
                    LauncherManagerRefined.logMessage("删除应用开始: " + pname + " OP_REMOVE");
                    // Shortcuts are removed first, then the theme row if this is a theme package,
                    // then recorded behavior for the package.
                    removeShortcuts(pname, removedItems);
                    removeThemePackage(pname);
                    BehaviorRecordManager.getInstance().deleteRecordsByPackage(pname);
                    LauncherManagerRefined.logMessage("删除应用结束: " + pname);
                } else if (operation == 4096) {
                    LauncherManagerRefined.logMessage("应用不可用开始: " + pname + " OP_UNAVAILABLE");
                    markUnavailable(pname, changedItems);
                    LauncherManagerRefined.logMessage("应用不可用结束: " + pname);
                } else if (operation == 16777216) {
                    LauncherManagerRefined.logMessage("应用数据被清楚开始: " + pname + " OP_DATA_CLEARED");
                    onDataCleared(pname, changedItems, removedItems);
                    LauncherManagerRefined.logMessage("应用数据被清楚结束: " + pname + " OP_DATA_CLEARED");
                }
            }
        }
        // Dispatch happens once, after all packages, so several names in one call produce a single
        // UI update.
        dispatchResults(operation, addedItems, changedItems, removedItems);
        // Runs for every operation, even when no package name matched anything.
        ThirdPartyCoopHelper.syncProviderList(launcherManager.pendingShortcuts);
        LauncherManagerRefined.logMessage("--------------------PackageUpdateTask End--------------------");
    }
    private static final String SKIN_PREFIX = "com.tencent.qlauncher.theme";
    /**
     * Deletes the theme row of a removed theme package. The id is the name with SKIN_PREFIX
     * removed, e.g. "com.tencent.qlauncher.theme12" gives 12; a non-numeric remainder throws and
     * is caught, and an id of zero or less is ignored.
     */
    private void removeThemePackage(String pname){
        if(pname==null || !pname.startsWith(SKIN_PREFIX)){
            return;
        }
        int skinId = 0;
        try{
            skinId = Integer.valueOf(pname.replace(SKIN_PREFIX, ""));
            if(skinId<=0){
                return;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }
        boolean deleteCurrentTheme = false;
        // The id is compared with the current theme before its row is deleted; if the current
        // theme was deleted, the default theme is loaded and launcherManager refreshes its items.
        if(skinId==ThemeManager.getInstance().getCurrentThemeId()){
            deleteCurrentTheme = true;
        }
        ThemeDatabase.deleteThemes("theme_id = "+skinId);
        if(deleteCurrentTheme){
            ThemeApplier.getInstance().runThemeLoad(true, ThemeConstants.defaultThemeId);
            launcherManager.refreshItems();
        }
    }
    /**
     * Used for operation 65536: matches the package's existing type-0 shortcuts against the
     * entries from getLauncherItems by package and class name. Matched shortcuts are made visible,
     * get their icon reloaded and are reported as changed; entries left without a shortcut become
     * new items reported as added. Nothing is deleted.
     */
    private void refreshShortcuts(String pname, List<ItemPair> addedItems, List<ItemPair> changedItems) {
        List<ItemInfo> shortcuts = launcherManager.findItemsByKey(pname);
        List<ComponentEntry> Intents = getLauncherItems(pname);
        // Working copy from which matched entries are removed, so Intents stays whole for matching
        // later shortcuts; a second shortcut matching the same entry makes the remove a no-op.
        List<ComponentEntry> movedIntent = new LinkedList<ComponentEntry>();
        movedIntent.addAll(Intents);
        for (ItemInfo itemInfo : shortcuts) {
            if (itemInfo instanceof AppShortcutInfo 
                    && itemInfo.itemType == 0) {
                AppShortcutInfo shortcutInfo = (AppShortcutInfo) itemInfo;
                ComponentEntry intentMatched = null;
                Iterator<ComponentEntry> it = Intents.iterator();
                while (it.hasNext()) {
                    ComponentEntry intentInfo = it.next();
                    if (TextUtils.equals(intentInfo.getComponentName().getPackageName(), shortcutInfo.packageName)
                            && TextUtils.equals(intentInfo.getComponentName().getClassName(), shortcutInfo.className)) {
                        intentMatched = intentInfo;
                        break;
                    }
                }
                if(intentMatched!=null){
                    movedIntent.remove(intentMatched);
                }
                if(intentMatched != null){
                    LauncherManagerRefined.logMessage("更新已有图标: " + shortcutInfo.className);
                    shortcutInfo.isVisible = true;
                    launcherManager.themeIconManager.getIcon(shortcutInfo, true);
                    ItemCollection folderInfo = null;
                    if(shortcutInfo.isInFolder()){
                        // The pair carries the containing folder so the view can update it; it is
                        // null for shortcuts outside a folder.
                        folderInfo = (ItemCollection) launcherManager.folders.get(Long.valueOf(shortcutInfo.containerId));
                    }
                    changedItems.add(new ItemPair(shortcutInfo, null, folderInfo));
                }
            }
        }
        if(!movedIntent.isEmpty()){
            for(ComponentEntry newIntentInfo: movedIntent){
                AppShortcutInfo newShortcut = new AppShortcutInfo(newIntentInfo);
                // Theme package entries never get a shortcut.
                if(newShortcut.isThemePackage()){
                    continue;
                }
                LauncherManagerRefined.logMessage("新增图标: " + newShortcut.className);
                // allItemSet doubles as the duplicate guard: add returns false when the badge text
                // is already known, and the entry is skipped before any icon or title work.
                if (!launcherManager.allItemSet.add(newShortcut.getBadgeText())) {
                    continue;
                }
                launcherManager.themeIconManager.getIcon(newShortcut, true);
                newShortcut.title = newIntentInfo.getLabel();
                // No position is set in this method; the new shortcut goes straight through
                // classifyItem and postItemAdd.
                launcherManager.resolveFolderTitle(newShortcut);
                classifyItem(newShortcut);
                launcherManager.postItemAdd(newShortcut);
                addedItems.add(new ItemPair(null,newShortcut,null));
            }
        }
    }
    /**
     * Used for install (isNewInstall 1) and update (2). Each existing shortcut of type 0 or 13 is
     * matched to a launcher entry of the package: matched ones are rebound and updated, and
     * unmatched ones are hidden (packages in defaultSet) or deleted. Widgets whose provider is
     * missing, disabled or on external storage are deleted. Leftover entries then either replace a
     * single deleted shortcut in place or become new shortcuts.
     */
    private void refreshPackage(String pname, List<ItemPair> addedItems,List<ItemPair> updatedItems, List<ItemPair> removedItems, int isNewInstall) {
        List<ItemInfo> Intents = launcherManager.findItemsByKey(pname);
        List<ComponentEntry> pkgIntents = getLauncherItems(pname);
        // Entries not yet claimed by an existing shortcut; after the loop these are the activities
        // that still need a shortcut.
        List<ComponentEntry> newAppBysdcardRemovedApp = new LinkedList<ComponentEntry>();
        newAppBysdcardRemovedApp.addAll(pkgIntents);
        // Shortcuts deleted because no entry matched; the one-for-one replacement below depends on
        // its size.
        List<AppShortcutInfo> moveList = new ArrayList<AppShortcutInfo>();
        ItemCollection folderInfo = null;
        ApplicationInfo pkgInfo = null;
        // A package that cannot be found leaves pkgInfo null, which the widget check treats as not
        // on external storage.
        try {
            PackageInfo packageInfo = PackageManagerUtils.getPackageInfo(launcherManager.context, pname, 0);
            pkgInfo = packageInfo != null ? packageInfo.applicationInfo : null;
        } catch (PackageManager.NameNotFoundException e) {
            pkgInfo = null;
        }
        AppShortcutInfo appShortcutInfo = null;
        for (ItemInfo item : Intents) {
            if (item instanceof AppShortcutInfo) {
                appShortcutInfo = (AppShortcutInfo) item;
                if (appShortcutInfo.itemType == 0
                        || appShortcutInfo.itemType == 13) {
                    // For items still installing or operating: with no showing message they are
                    // processed normally. A message whose put condition is 1 or 2 has its group
                    // deleted and processing goes on; any other condition leaves the item
                    // untouched.
                    if (appShortcutInfo.isInstallingOrOperating()) {
                        ItemOptMsg optMsg =  appShortcutInfo.getCurShowingMsg();
                        if(optMsg!=null){
                            if(optMsg.getPutCond() == 1 || optMsg.getPutCond() == 2){
                                OptItemDao.deleteGroupItem(launcherManager.context, appShortcutInfo.getOptMsgGroup());
                            }else{
                                continue;
                            }
                        }
                    }
                    ComponentEntry matchedIntent = null;
                    Iterator<ComponentEntry> it = pkgIntents.iterator();
                    while(it.hasNext()){
                       ComponentEntry intentInfo = it.next();
                       // An installing or operating shortcut accepts the first entry of its
                       // package whatever its class.
                       if (TextUtils.equals(intentInfo.getComponentName().getPackageName(), appShortcutInfo.packageName)
                                && (TextUtils.equals(intentInfo.getComponentName().getClassName(),appShortcutInfo.className) 
                                        || appShortcutInfo.isInstallingOrOperating())) {
                            matchedIntent = intentInfo;
                            newAppBysdcardRemovedApp.remove(intentInfo);
                            break;
                        }
                    }
                    if (matchedIntent != null) {
                        LauncherManagerRefined.logMessage("更新已有图标: " + appShortcutInfo.className);
                        bindItemInfo(appShortcutInfo, matchedIntent);
                        appShortcutInfo.isNewInstall = isNewInstall;
                        launcherManager.postItemUpdate(appShortcutInfo);
                        folderInfo = null;
                        if(appShortcutInfo.isInFolder()){
                            folderInfo = (ItemCollection) launcherManager.folders.get(appShortcutInfo.containerId);
                        }
                        updatedItems.add(new ItemPair(appShortcutInfo, null,folderInfo));
                    } else {
                        // Packages in defaultSet keep the unmatched shortcut, hidden, and report
                        // it as updated; it never goes on moveList.
                        if(LauncherManagerRefined.defaultSet.contains(pname)){
                            appShortcutInfo.isVisible = false;
                            folderInfo = appShortcutInfo.isInFolder()
                                    ? (ItemCollection) launcherManager.folders.get(appShortcutInfo.containerId) : null;
                            updatedItems.add(new ItemPair(appShortcutInfo, null,folderInfo));
                        }else{
                            LauncherManagerRefined.logMessage("删除旧图标: " + appShortcutInfo.className);
                            // deleteItem is called now; the pair is reported later, either as the
                            // old half of a replacement or as removed.
                            launcherManager.deleteItem(appShortcutInfo);
                            moveList.add(appShortcutInfo);
                        }
                    }
                } else if (appShortcutInfo.itemType == 1) {
                }
            } else if (item instanceof AppWidgetItemInfo2) {
                AppWidgetItemInfo2 appWidgetItemInfo = (AppWidgetItemInfo2) item;
                AppWidgetProviderInfo widgetInfo = AppWidgetHelper.getWidgetProviderInfo(
                        launcherManager.context, appWidgetItemInfo.appWidgetId);

                boolean isAvailable = false;
                if (widgetInfo != null && widgetInfo.provider != null
                        && widgetInfo.provider.getPackageName() != null) {
                    // A package on external storage makes every one of its widgets unavailable;
                    // otherwise the widget stays only if its provider component is not explicitly
                    // disabled. E.g. flags with FLAG_EXTERNAL_STORAGE set leave isAvailable false,
                    // and the widget is deleted and reported removed.
                    if (pkgInfo == null || (pkgInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0) {
                        isAvailable = packageManager
                                .getComponentEnabledSetting(widgetInfo.provider) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                    }
                }
                if(!isAvailable){
                    LauncherManagerRefined.logMessage("删除小工具: " + appWidgetItemInfo.packageName + "|"+ appWidgetItemInfo.className);
                    launcherManager.deleteItem(appWidgetItemInfo);
                    removedItems.add(new ItemPair(appWidgetItemInfo, null, null));
                }
            }
        }
        // Exactly one unclaimed entry and one deleted shortcut are treated as the same item under
        // a new class, e.g. an update that changes its only launcher activity. The new shortcut
        // takes the old position and folder and is reported as an (old, new) update pair, and
        // behavior records are moved to it.
        if(newAppBysdcardRemovedApp.size() == 1 && moveList.size() == 1 ){
            ComponentEntry newApp = newAppBysdcardRemovedApp.get(0);
            AppShortcutInfo newShortcut = new AppShortcutInfo(newApp);
            LauncherManagerRefined.logMessage("新增图标替换老图标: " + newShortcut.className);
            newShortcut.isNewInstall = isNewInstall;
            // If the badge text is already known, the replacement is not added and the method ends
            // here.
            if(!launcherManager.allItemSet.add(newShortcut.getBadgeText())){
                return ;
            }
            launcherManager.themeIconManager.getIcon(newShortcut, true);
            newShortcut.title = newApp.getLabel(); 
            launcherManager.resolveFolderTitle(newShortcut);
            newShortcut.copyPosition(moveList.get(0));
            launcherManager.postItemAdd(newShortcut);
            ItemCollection newFolderInfo = null;
            if(newShortcut.isInFolder()){
                newFolderInfo = (ItemCollection) launcherManager.folders.get(newShortcut.containerId);
            }
            updatedItems.add(new ItemPair(moveList.get(0), newShortcut,newFolderInfo));
            BehaviorRecordManager.getInstance().recordAppChanged(moveList.get(0), newShortcut);
        }else{
            // Otherwise removals and additions are reported separately: every deleted shortcut as
            // removed, then each unclaimed entry as a new shortcut.
            Iterator<AppShortcutInfo> it = moveList.iterator();
            ItemCollection preFolder = null;
            while(it.hasNext()){
                ItemInfo next = it.next();
                // The folder is taken from each removed item.
                if(next.isInFolder()){
                    preFolder = (ItemCollection) launcherManager.folders.get(
                            Long.valueOf(next.containerId));
                }else if(preFolder!=null){
                    preFolder = null;
                }
                removedItems.add(new ItemPair(next,null,preFolder));
            }
            // Position of the last type-10 item found; carried between entries but used only when
            // exist is set for the current one.
            int cellX = -1;
            int cellY = -1;
            int screen = -1;
            long containerId = -1;
            List<ItemInfo> addLists = new ArrayList<ItemInfo>();
            Iterator<ComponentEntry> entryIt = newAppBysdcardRemovedApp.iterator();
            while(entryIt.hasNext()){
                ComponentEntry intentInfo = entryIt.next();
                boolean exist = false;
                // an item of type 10 for the same package gives up its position to the new shortcut
                for(ItemInfo workspaceItem:launcherManager.workspaceItems){
                    if(workspaceItem instanceof AppShortcutInfo){
                        AppShortcutInfo workspaceShortcut = (AppShortcutInfo)workspaceItem;
                        if(workspaceShortcut.itemType == 10
                                &&workspaceShortcut.packageName != null
                                &&workspaceShortcut.packageName.equals(intentInfo.getComponentName().getPackageName())
                        ){
                            exist = true;
                            cellX = workspaceItem.cellX;
                            cellY = workspaceItem.cellY;
                            screen = workspaceItem.screen;
                            containerId = workspaceItem.containerId;
                            // The type-10 item is reported as removed and is included in the
                            // removeItems call at the end.
                            removedItems.add(new ItemPair(workspaceItem, null, null));
                        }
                    }
                }
                AppShortcutInfo newShortcut = new AppShortcutInfo(intentInfo);
                if(newShortcut.isThemePackage()){
                    continue;
                }
                LauncherManagerRefined.logMessage("新增图标: " + newShortcut.className);
                newShortcut.isNewInstall = isNewInstall;
                if(!launcherManager.allItemSet.add(newShortcut.getBadgeText())){
                    continue;
                }
                launcherManager.themeIconManager.getIcon(newShortcut, true);
                newShortcut.title = intentInfo.getLabel(); 
                // Reusing the type-10 item's position skips findFreeSpot and keeps the shortcut
                // out of addAppsToFolders.
                if(exist){
                    launcherManager.resolveFolderTitle(newShortcut);
                    newShortcut.cellX = cellX;
                    newShortcut.cellY = cellY;
                    newShortcut.screen = screen;
                    newShortcut.containerId = containerId;
                    addedItems.add(new ItemPair(null, newShortcut, null));
                    launcherManager.postItemAdd(newShortcut);
                }else{
                    // freeCell holds screen, cellX and cellY in that order; when no spot is found
                    // the entry is dropped without a shortcut.
                    int[] freeCell = launcherManager.findFreeSpot(newShortcut.spanX, newShortcut.spanY);
                    if(freeCell == null){
                        freeCell = launcherManager.findFreeSpot(newShortcut.spanX, newShortcut.spanY);
                        if(freeCell == null){
                            continue;
                        }
                    }
                    // -100 is the desktop container
                    newShortcut.containerId = -100L;
                    newShortcut.screen = freeCell[0];
                    newShortcut.cellX = freeCell[1];
                    newShortcut.cellY = freeCell[2];
                    addedItems.add(new ItemPair(null, newShortcut, null));
                    launcherManager.postItemAdd(newShortcut);
                    addLists.add(newShortcut);
                }
            }
            if(addLists.size()>0){ 
                // Only shortcuts placed in a free cell are passed on to addAppsToFolders.
                launcherManager.addAppsToFolders(117, addLists);
            }
            // Covers deleted widgets, shortcuts and type-10 items gathered in removedItems, which
            // is shared across package names.
            if(removedItems.size()>0){
                launcherManager.removeItems(LauncherManagerRefined.extractItems(removedItems));
            }
        }
    }
    /**
     * For removal (256): deletes every item found for the package except shortcuts still
     * installing or operating, and reports each with its folder. For "com.tencent.mm" the first
     * workspace item of type 9 is also reported removed, though deleteItem is not called on it.
     * All collected pairs then go to launcherManager.removeItems.
     */
    private void removeShortcuts(String pname, List removedItems) {
        final List<ItemInfo> shortcuts = launcherManager.findItemsByKey(pname);
        for (ItemInfo item : shortcuts) {
            if (item instanceof AppShortcutInfo
                    && ((AppShortcutInfo)item).isInstallingOrOperating()) {
                continue;
            }
            ItemCollection folderInfo = null;
            if(item.isInFolder()){
                folderInfo = (ItemCollection) launcherManager.folders.get(Long.valueOf(item.containerId));
            }
            launcherManager.deleteItem(item);
            removedItems.add(new ItemPair(item, null, folderInfo));
        }
        if ("com.tencent.mm".equals(pname)) {
            for (int idx = 0; idx < launcherManager.workspaceItems.size(); ++idx) {
                final ItemInfo item = launcherManager.workspaceItems.get(idx);
                if (item.itemType == 9) {
                    removedItems.add(new ItemPair(item, null, null));
                    break;
                }
            }
        }
        launcherManager.removeItems(LauncherManagerRefined.extractItems(removedItems));
    }
    /**
     * For 4096: hides the package's type-0 shortcuts and reports every item found, of any type, as
     * changed with its folder; nothing is deleted.
     */
    private void markUnavailable(String pname, List changedItems) {
        List<ItemInfo> shortcuts = launcherManager.findItemsByKey(pname);
        for (ItemInfo item : shortcuts) {
            if (item instanceof AppShortcutInfo && item.itemType == 0) {
                ((AppShortcutInfo)item).isVisible = false;
            }
            ItemCollection folderInfo = null;
            if(item.isInFolder()){
                folderInfo = (ItemCollection) launcherManager.folders.get(Long.valueOf(item.containerId));
            }
            changedItems.add(new ItemPair(item, null, folderInfo));
        }
    }
    /**
     * For 16777216, acting only on "com.tencent.mm": items not of type 0 are reported removed and
     * passed to launcherManager.removeItems. Type-0 items, cast to AppShortcutInfo, lose their
     * optNumText and are reported changed. Other packages change nothing.
     */
    private void onDataCleared(String pname, final List changedItems, final List removedItems) {
        if ("com.tencent.mm".equals(pname)) {
            List<ItemInfo> shortcuts = launcherManager.findItemsByKey(pname);
            for (ItemInfo item : shortcuts) {
                ItemCollection folderInfo = null;
                if (item.isInFolder()) {
                    folderInfo = (ItemCollection)launcherManager.folders.get(item.containerId);
                }
                if (item.itemType != 0) {
                    removedItems.add(new ItemPair(item, null, folderInfo));
                } else {
                    ((AppShortcutInfo)item).optNumText = null;
                    changedItems.add(new ItemPair(item, null, folderInfo));
                }
            }
            launcherManager.removeItems(LauncherManagerRefined.extractItems(removedItems));
        }
    }
    // Posts the UI update matching the operation to the main handler.
    private void dispatchResults(int operation, final List addedItems,
            final List changedItems, final List removedItems) {
        // Mapping: 65536 AddItemsTask, 1 and 16 AddUpdateItemsTask, 256 RemoveItemsTask, 4096
        // UnavailableItemsTask, 16777216 DataClearedItemsTask, 1048576 LoadItemsTask; the checks
        // are independent and at most one matches.
        if (operation == 65536) {
            launcherManager.mainHandler.post(new AddItemsTask(this, addedItems, changedItems));
        }
        if (operation == 1 || operation == 16) {
            launcherManager.mainHandler.post(new AddUpdateItemsTask(this,addedItems,changedItems,removedItems));
        }
        if (operation == 256) {
            launcherManager.mainHandler.post(new RemoveItemsTask(this, removedItems));
        }
        if (operation == 4096) {
            launcherManager.mainHandler.post(new UnavailableItemsTask(this, changedItems));
        }
        if (operation == 16777216) {
            launcherManager.mainHandler.post(new DataClearedItemsTask(this, changedItems,removedItems));
        }
        if (operation == 1048576) {
            launcherManager.mainHandler.post(new LoadItemsTask(this, changedItems));
        }
    }
}
