/*
 * Runs one full pass that classifies the launcher workspace and places its items. runLoad reads
 * the current items and the default-config items, plans folders and positions through mLayout, and
 * writes the result. Outside preview mode the result is stored through mDataManager; in preview
 * mode it goes to mClassifyData and the planner host. loadWorkspaceItems must run before
 * classifyAndSave, because it fills items, groupIds and planner lists 0 and 5, which the later
 * steps read. App titles are filled by a background AppTitleLoader that is awaited before
 * positions are computed and saved.
 */
package com.tencent.qlauncher.preference.classify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherItemStore;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.FolderOptCleaner;
import com.tencent.qlauncher.folder.opt.FolderOptManager;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppClassifyLoader extends AppClassificationBase {
    /**
     * Default-root entries with no matching current shortcut; computeFolders later splits them
     * into stored folders and loose items.
     */
    protected List items = new ArrayList();
    protected List sortedItems = new ArrayList(8);
    /**
     * Ids of opt message groups that are already represented, kept without duplicates so
     * collectOptItems does not add the same group again as a loose item.
     */
    protected List groupIds = new ArrayList(8);
    /**
     * Set only when loadAllApps found apps; classifyAndSave waits on it and then clears it, so a
     * null value just skips the wait.
     */
    protected AppTitleLoader titleTask = null;

    AppClassifyLoader() {
    }

    @Override
    protected void initStrategy() {
        // Type 6 is passed both to the field and to the factory, so the layout planner is built
        // for the same type the loader starts with.
        this.mCurrentType = 6;
        this.mLayout = LayoutPlannerFactory.create(6, this);
    }

    private void loadWorkspaceItems() {
        this.mLastCheckTime = System.currentTimeMillis();
        // Default shortcuts and widgets are added only until the "first_load_finished" flag is
        // set; each add also checks by uri, so a repeated first run does not insert duplicates.
        if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished", false)) {
            addDefaultWidgets();
        }
        this.mCurrentType = ClassifyManagerProvider.getClassifyType(LauncherApp.getInstance());
        // In preview mode the item caches are reloaded and stored items are only read; the other
        // branch clears item data and rebuilds the app list from installed packages.
        if (this.mInPreviewClassification) {
            reloadItemCaches();
            classifyWorkspaceItems();
            collectGroupIds(this.items);
            // Planner position list 0 receives the previously stored workspace items, which
            // loadPreviousItems has already swapped for their cached instances.
            this.mLayout.planState.getPositionList(0).addAll(loadPreviousItems());
        } else {
            classifyWorkspaceItems();
            collectGroupIds(this.items);
            // Deletes every stored item of type 0 before the installed apps are loaded again in
            // loadAllApps.
            resetWeatherWidget();
            initFolderTitles();
            this.mLayout.planState.getPositionList(0).addAll(loadAllApps());
        }
        logTrace(describeItems(this.mLayout.planState.getPositionList(0), "======================loadWorkspaceItemInfos appsClassify======================"));
        arrangeTypes(new int[]{7, 2, 3, 1}, this.mLayout, null);
        addOpenFolder(this.mLayout);
        for (Object info : this.items) {
        }
        // Only shortcuts of item type 0 get a tag; other entries in items are left untouched.
        for (ItemInfo info : (List<ItemInfo>) this.items) {
            if ((info instanceof AppShortcutInfo) && info.itemType == 0) {
                assignTag((AppShortcutInfo) info);
            }
        }
        // The items returned here plus the opt game widget become planner id list 5, which
        // classifyAndSave later hands to strategy 14 as itemsC.
        List toArrange = getItemsToArrange(false, null);
        addOptGameWidget(toArrange);
        this.mLayout.planState.putIdList(5, toArrange);
    }

    private void classifyAndSave() {
        // The flag is read before the pass changes any state, so the timing statistic is only
        // counted while "had_classified" was still false at the start.
        boolean needcountClassifyTimes = !SettingsCloudManager.getInstance().launcherHandler.getBoolean("had_classified");
        this.mLastCheckTime = System.currentTimeMillis();
        buildFolders(this.mLayout);
        // Opt message groups for each built folder are inserted into that folder, and their group
        // ids are recorded before collectOptItems runs.
        applyOptGroups(((LayoutStep) this.mLayout.strategies.get(1)).itemsD, null);
        this.mLastCheckTime = System.currentTimeMillis();
        // The type order is rebuilt on every pass: type 7 maps to 11 and type 1 maps to 10 before
        // those two types are merged.
        this.mTypeOrder.clear();
        this.mTypeOrder.put(7, Integer.valueOf(11));
        this.mTypeOrder.put(1, Integer.valueOf(10));
        mergeByIndex(this.mLayout, new int[]{7, 1});
        // Opt groups of type 1 that are not yet in groupIds are appended to strategy 12 as extra
        // items.
        List optItems = collectOptItems();
        if (optItems.size() > 0) {
            ((LayoutStep) this.mLayout.strategies.get(12)).itemsA.addAll(optItems);
        }
        new StringBuilder("mTempData.outputCache.size() = ").append(this.mLayout.strategies.size());
        this.mLayout.strategies.get(14);
        ((LayoutStep) this.mLayout.strategies.get(14)).itemsC = this.mLayout.planState.getIdList(5);
        List itemsD = ((LayoutStep) this.mLayout.strategies.get(1)).itemsD;
        int sz = itemsD.size();
        // Each folder in strategy 1 registers its name under the integer parsed from its
        // innerTitle.
        for (int i = 0; i < sz; i++) {
            ItemCollection items = (ItemCollection) itemsD.get(i);
            FolderOptManager.getInstance(this.mContext).addFolderName(FolderOptMsgStore.parseIntOrDefault(items.innerTitle), items.title.toString());
        }
        // App titles must be loaded before computeFolders stores the items; the wait gives up
        // after ten seconds and the pass then continues anyway.
        if (this.titleTask != null) {
            this.titleTask.awaitDone();
            this.titleTask = null;
        }
        this.mLastCheckTime = System.currentTimeMillis();
        // The returned screen count is passed on to finishClassify after the classification data
        // has been reset.
        int allScreenCount = computeFolders(this.mLayout);
        this.mLastCheckTime = System.currentTimeMillis();
        resetClassification();
        finishClassify(allScreenCount);
        long spend = System.currentTimeMillis() - mLoadStartTime;
        if (needcountClassifyTimes) {
            Statistics.countImmediate(spend);
        }
        this.mLastCheckTime = System.currentTimeMillis();
    }

    @Override
    protected void clearState() {
        this.items.clear();
        this.sortedItems.clear();
        this.groupIds.clear();
    }

    @Override
    protected final void prepareRules() {
    }

    @Override
    protected final int computeFolders(LayoutPlanner layoutPlanner) {
        int maxScreen = 0;
        if (!this.mInPreviewClassification) {
            int[] currentScreen = new int[]{4};
            this.mLastUpdateTime = System.currentTimeMillis();
            this.mDataManager.deleteItemsOfTypes(currentScreen);
            UriItemInfo weatherInfo = this.mDataManager.getWidgetByUri("qlauncher://launcher_widget_weather_clock");
            if (weatherInfo != null) {
                this.mDataManager.updateItemCoordinates(weatherInfo);
            }
        }
        // The first three entries are read as type, max and dockCount. For example {3, 0, 0} gives
        // 3 screens and {3, 2, 0} gives 4; a null or empty array gives 0.
        int[] positions = layoutPlanner.computePositions();
        // Runs after the planner has computed positions, so the items that are saved or previewed
        // already carry their planned places.
        splitFolderItems(this.items);
        if (positions != null && positions.length > 0) {
            int type = positions[0];
            int max = positions[1];
            int dockCount = positions[2];
            if (max == 0 && dockCount == 0) {
                maxScreen = type;
            } else {
                maxScreen = type + 1;
            }
        }
        return maxScreen;
    }

    @Override
    protected int classifyItems(List list) {
        return 0;
    }

    /**
     * Sorts current workspace, dock and opt (type 13) items into those that match the default
     * configuration (preConfig) and those that need classifying (needClassify). Default items that
     * no longer match lose their default flag and are extracted.
     */
    private void classifyWorkspaceItems() {
        // Workspace items, container -101 items and type-13 items are joined into one list, and
        // every element is cast to AppShortcutInfo.
        List workspaceItems = this.mDataManager.getWorkspaceItems(false);
        List dockItems = this.mDataManager.getItemsInContainer(-101L);
        List optItems = this.mDataManager.getItemsOfType13();
        workspaceItems.addAll(dockItems);
        workspaceItems.addAll(optItems);
        DefaultWorkspaceConfig config = new DefaultWorkspaceConfig(this.mContext);
        // defaultRoot holds the built top-level default entries, including collections, while
        // defaults is the list that is cached in app_location_cache_pref and compared against item
        // types 0 and 13.
        List defaultRoot = config.buildItems();
        List defaults = config.getItems();
        saveAppLocations(defaults);
        List preConfig = new ArrayList();
        List needClassify = new ArrayList();
        List extract = new ArrayList();
        Iterator it = workspaceItems.iterator();
        while (true) {
            boolean find;
            Iterator i$;
            if (it.hasNext()) {
                AppShortcutInfo info = (AppShortcutInfo) it.next();
                // For every type except 7, an unmatched item is not queued for classification; it
                // can only lose its default flag below.
                switch (info.itemType) {
                    case 0:
                    case 13:
                        find = false;
                        i$ = defaults.iterator();
                        while (i$.hasNext()) {
                            if (isSameItem(info, (AppShortcutInfo) i$.next())) {
                                find = true;
                                preConfig.add(info);
                                break;
                            }
                        }
                        break;
                    case 2:
                        find = false;
                        i$ = defaultRoot.iterator();
                        while (i$.hasNext()) {
                            if (isSameItem(info, (ItemInfo) i$.next())) {
                                find = true;
                                preConfig.add(info);
                                break;
                            }
                        }
                        break;
                    // A type-7 item is matched against top-level default entries and against the
                    // children of type-4 default collections; only type 7 items that stay
                    // unmatched are added to needClassify.
                    case 7:
                        find = false;
                        i$ = defaultRoot.iterator();
                        while (i$.hasNext()) {
                            ItemInfo next = (ItemInfo) i$.next();
                            if (next.itemType == 4) {
                                Iterator i$2 = ((ItemCollection) next).items.iterator();
                                while (i$2.hasNext()) {
                                    if (isSameItem(info, (AppShortcutInfo) i$2.next())) {
                                        find = true;
                                        preConfig.add(info);
                                        break;
                                    }
                                }
                            } else if (isSameItem(info, next)) {
                                find = true;
                                preConfig.add(info);
                                break;
                            }
                        }
                        if (!find) {
                            needClassify.add(info);
                        }
                        break;
                    case 10:
                        find = false;
                        i$ = defaultRoot.iterator();
                        while (i$.hasNext()) {
                            if (isSameItem(info, (ItemInfo) i$.next())) {
                                find = true;
                                preConfig.add(info);
                                break;
                            }
                        }
                        break;
                    default:
                        find = false;
                        break;
                }
                // An item that no longer matches any default entry keeps its place but is no
                // longer marked as default; the flag change is stored through updateIsDefault.
                if (!find && info.isDefault) {
                    info.isDefault = false;
                    extract.add(info);
                }
            } else {
                // Runs once every workspace item has been sorted, and then returns.
                it = defaultRoot.iterator();
                while (it.hasNext()) {
                    ItemInfo apps = (ItemInfo) it.next();
                    boolean isInConfig = false;
                    // Only shortcut entries are checked against preConfig, so any default-root
                    // entry that is not a shortcut, such as a collection, is always added to
                    // items.
                    if (apps instanceof AppShortcutInfo) {
                        i$ = preConfig.iterator();
                        while (i$.hasNext()) {
                            if (isSameItem((AppShortcutInfo) i$.next(), apps)) {
                                isInConfig = true;
                                break;
                            }
                        }
                    }
                    if (!isInConfig) {
                        this.items.add(apps);
                    }
                }
                // The all-apps entry is kept out of the list being classified.
                removeAllAppsEntry(needClassify);
                collectGroupIds(preConfig);
                // Preview mode only collects the items; otherwise matched items are saved, stored
                // default items are deleted, and then the items that need classifying are saved,
                // in that order.
                if (this.mInPreviewClassification) {
                    this.mClassifyData.items.addAll(preConfig);
                    this.mClassifyData.items.addAll(needClassify);
                } else {
                    this.mDataManager.batchUpdateCoordinatesAndPriority(preConfig);
                    this.mDataManager.deleteDefaultItems();
                    this.mDataManager.batchUpdateCoordinatesAndPriority(needClassify);
                }
                this.mDataManager.updateIsDefault(extract);
                return;
            }
        }
    }

    private void resetWeatherWidget() {
        this.mDataManager.deleteItemsOfTypes(new int[]{0});
    }

    private List loadPreviousItems() {
        // Reads stored items instead of installed packages, so a preview shows the current
        // arrangement; sortedItems then holds the stored type-4 items.
        List orderedItems = this.mDataManager.getWorkspaceItems(false);
        replaceWithCachedItems(orderedItems);
        describeFolders(orderedItems);
        this.sortedItems = this.mDataManager.getItemsOfType4();
        this.mClassifyData.items.addAll(this.sortedItems);
        return orderedItems;
    }

    /**
     * Adds the group id of each type-13 shortcut that has a group, skipping ids that are already
     * present.
     */
    private void collectGroupIds(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ItemInfo item = (ItemInfo) it.next();
            if (item.itemType == 13) {
                AppShortcutInfo origin = (AppShortcutInfo) item;
                OptMsgGroup group = origin.getOptMsgGroup();
                if (group != null && !this.groupIds.contains(group.getGroupId())) {
                    this.groupIds.add(Integer.valueOf(group.getGroupId()));
                }
            }
        }
    }

    /**
     * Single-item form of collectGroupIds, used when applyOptGroups creates new opt items.
     */
    protected final void addGroupId(AppShortcutInfo info) {
        if (info.itemType == 13) {
            OptMsgGroup group = info.getOptMsgGroup();
            if (group != null && !this.groupIds.contains(group.getGroupId())) {
                this.groupIds.add(Integer.valueOf(group.getGroupId()));
            }
        }
    }

    /**
     * Builds the app list from installed components and starts a thread that loads their titles;
     * if the query returns null, an empty list comes back and no thread is started.
     */
    private List loadAllApps() {
        List items = new ArrayList(32);
        DefaultWorkspaceConfig config = new DefaultWorkspaceConfig(this.mContext);
        System.currentTimeMillis();
        config.buildItems();
        System.currentTimeMillis();
        DefaultWorkspaceConfig.createList();
        System.currentTimeMillis();
        List defaults = config.getItems();
        System.currentTimeMillis();
        List apps = ClassifyManager.queryByPackage(null);
        if (apps != null) {
            System.currentTimeMillis();
            Iterator i$ = apps.iterator();
            while (i$.hasNext()) {
                ComponentEntry entry = (ComponentEntry) i$.next();
                AppShortcutInfo newInfo = new AppShortcutInfo(entry);
                // Theme packages are never listed as apps.
                if (!newInfo.isThemePackage()) {
                    // the first matching default entry replaces the freshly created one
                    AppShortcutInfo target = newInfo;
                    Iterator i$2 = defaults.iterator();
                    while (i$2.hasNext()) {
                        AppShortcutInfo defaultInfo = (AppShortcutInfo) i$2.next();
                        if (newInfo.isSameApp(defaultInfo)) {
                            target = defaultInfo;
                            break;
                        }
                    }
                    // An app whose matching default entry is flagged as default is left out, since
                    // the default configuration places it.
                    if (!target.isDefault) {
                        items.add(target);
                    }
                }
            }
            // The title thread works on the same item objects returned here, so titles may still
            // be changing until classifyAndSave waits on it.
            this.titleTask = new AppTitleLoader(items);
            new Thread(this.titleTask, "LoadAppsTitleThread").start();
        }
        return items;
    }

    /**
     * Drops excluded apps from folders and discards folders left empty. Preview output goes to the
     * planner host; otherwise the folders are stored with their apps and loose items added.
     */
    private void splitFolderItems(List list) {
        if (this.mInPreviewClassification) {
            List cloneItems = new ArrayList();
            Iterator i$ = list.iterator();
            while (i$.hasNext()) {
                ItemInfo item = (ItemInfo) i$.next();
                if (item.itemType == 4) {
                    ItemCollection cloneCol = (ItemCollection) item;
                    // Excluded apps are removed from the collection object itself, so the folder
                    // in items changes in preview mode as well.
                    Iterator it = cloneCol.items.iterator();
                    while (it.hasNext()) {
                        if (((AppShortcutInfo) it.next()).excludeClassification) {
                            it.remove();
                        }
                    }
                    if (!cloneCol.items.isEmpty()) {
                        cloneItems.add(cloneCol);
                    }
                } else {
                    cloneItems.add(item);
                }
            }
            // Preview results go only to the planner host; nothing is written to storage.
            this.mLayout.host.addPreviewItems(cloneItems);
            return;
        }
        // Folders that still have apps are saved together with them and their names are
        // registered; all entries that are not folders are inserted as single items.
        List collections = new ArrayList();
        List appItems = new ArrayList();
        Iterator i$2 = list.iterator();
        while (i$2.hasNext()) {
            ItemInfo item = (ItemInfo) i$2.next();
            if (item.itemType == 4) {
                ItemCollection col = (ItemCollection) item;
                Iterator it = col.items.iterator();
                while (it.hasNext()) {
                    if (((AppShortcutInfo) it.next()).excludeClassification) {
                        it.remove();
                    }
                }
                if (!col.items.isEmpty()) {
                    collections.add(col);
                    FolderOptManager.getInstance(this.mContext).addFolderName(FolderOptMsgStore.parseIntOrDefault(col.innerTitle), col.title.toString());
                }
            } else {
                appItems.add(item);
            }
        }
        this.mDataManager.batchSaveFolders(collections);
        this.mDataManager.insertItems(appItems);
    }

    protected final void addOpenFolder(LayoutPlanner layoutPlanner) {
        // The first stored type-8 folder is filled with its stored children and added to strategy
        // 5; if none exists, the planner is left unchanged.
        ItemCollection folder = this.mDataManager.getFirstItemOfType8();
        if (folder != null) {
            List children = this.mDataManager.getChildrenInContainer(folder.id);
            folder.items.addAll(children);
            ((LayoutStep) layoutPlanner.strategies.get(5)).itemsD.add(folder);
        }
    }

    private void addDefaultWidgets() {
        addDefaultShortcut("qlauncher://launcher_app_allApps", 112);
        addDefaultShortcut("qlauncher://launcher_app_clean_rubbish", 114);
        // The game and opt game widgets are added only when their feature flags are on.
        if (FeatureConfig.getInstance().isGameWidgetShown()) {
            addDefaultWidget("qlauncher://launcher_game_widget_uri");
        }
        if (FeatureConfig.getInstance().hasOptGame()) {
            addDefaultWidget("qlauncher://launcher_opt_game_widget");
        }
    }

    private void addDefaultShortcut(String uri, int type) {
        boolean isAdded = isAdded = this.mDataManager.getShortcutByUri(uri) != null;
        if (!isAdded) {
            AppShortcutInfo allAppsInfo = DefaultWorkspaceConfig.createShortcut(this.mContext, type);
            this.mDataManager.insertItem(allAppsInfo);
        }
    }

    private void addDefaultWidget(String uri) {
        // Nothing is inserted when the uri is already stored or when the default config has no
        // widget for it.
        boolean isAdded = this.mDataManager.getWidgetByUri(uri) != null;
        if (!isAdded) {
            UriItemInfo info = DefaultWorkspaceConfig.findWidgetByUri(uri);
            if (info != null) {
                info.setPosition(-100, 1, 0, 0);
                this.mDataManager.insertItem(info);
            }
        }
    }

    /**
     * Removes every shortcut whose uri is the all-apps uri, changing the list in place; each
     * element must be an AppShortcutInfo.
     */
    private static List removeAllAppsEntry(List list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(((AppShortcutInfo) it.next()).uriString, "qlauncher://launcher_app_allApps")) {
                it.remove();
            }
        }
        return list;
    }

    private void applyOptGroups(List list, int[] try2ClearScreens) {
        // For each folder, group items with an actionable showing message are inserted at the
        // front, and then all cells in the folder are renumbered.
        List typeGroups;
        List children;
        int[] cell;
        AppShortcutInfo newAdd;
        AppShortcutInfo item;
        OptItemManager optManager = OptItemManager.getInstance();
        Iterator i$ = list.iterator();
        while (i$.hasNext()) {
            ItemCollection folder = (ItemCollection) i$.next();
            // The folder's opt type is the integer parsed from its innerTitle.
            typeGroups = optManager.getGroupsByType(FolderOptMsgStore.parseIntOrDefault(folder.innerTitle));
            if (!typeGroups.isEmpty()) {
                // The children are copied before any insert, so the loop below moves only the
                // folder's original items.
                children = new ArrayList(folder.items);
                cell = new int[]{0, 0, 0};
                int finished = 0;
                Iterator it = typeGroups.iterator();
                while (it.hasNext()) {
                    OptMsgGroup group = (OptMsgGroup) it.next();
                    if (optManager.hasActionableShowingMsg(group)) {
                        newAdd = OptItemManager.getInstance().createItemForGroup(null, group);
                        addGroupId(newAdd);
                        newAdd.setPosition(folder.id, cell[0], cell[1], cell[2]);
                        // With two actionable groups, they take the first cell and the one after
                        // it, and the first original child moves to the third cell.
                        folder.items.add(finished, newAdd);
                        cell = WorkspaceUtils.nextCellInRow(cell);
                        finished++;
                    }
                }
                // the original children are placed after the inserted group items
                it = children.iterator();
                while (it.hasNext()) {
                    item = (AppShortcutInfo) it.next();
                    item.setPosition(folder.id, cell[0], cell[1], cell[2]);
                    cell = WorkspaceUtils.nextCellInRow(cell);
                }
            }
        }
    }

    protected final List collectOptItems() {
        // Returns one new item for each type-1 group whose id is not in groupIds; the list is
        // empty if there are none.
        List items = new ArrayList();
        List groups = OptItemManager.getInstance().getGroupsByType(1);
        if (!groups.isEmpty()) {
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                OptMsgGroup group = (OptMsgGroup) it.next();
                if (!this.groupIds.contains(group.getGroupId())) {
                    items.add(OptItemManager.getInstance().createItemForGroup(null, group));
                }
            }
        }
        return items;
    }

    protected final void initFolderTitles() {
        // Clears stored opt items, folder opt data and launcher item store data before apps are
        // loaded again.
        OptItemDao.deleteAllItems(this.mContext);
        FolderOptCleaner.clearFolderOpts(this.mContext);
        LauncherItemStore.clearItems(this.mContext);
    }

    protected static void saveAppLocations(List list) {
        // Rewrites the whole cache; only type-0 items in container -100 or -101 are written.
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("app_location_cache_pref", Context.MODE_PRIVATE).edit();
        editor.clear();
        int appN = LauncherManagerRefined.getWorkspaceXCount();
        int appM = LauncherManagerRefined.getWorkspaceYCount();
        Iterator i$ = list.iterator();
        while (i$.hasNext()) {
            AppShortcutInfo info = (AppShortcutInfo) i$.next();
            if (info.itemType == 0 && (info.containerId == -100 || info.containerId == -101)) {
                // Key "package/class", value "xCount,yCount,container,screen,cellX,cellY"; for
                // example, a 4x5 grid with container -100, screen 1, cell (2, 3) gives
                // "4,5,-100,1,2,3".
                editor.putString(info.packageName + "/" + info.className, appN + "," + appM + "," + info.containerId + "," + info.screen + "," + info.cellX + "," + info.cellY);
            }
        }
        // apply writes to disk asynchronously, so the cache may not be on disk yet when this
        // method returns.
        editor.apply();
    }

    protected static void clearAppLocations() {
        SharedPreferences.Editor editor = LauncherApp.getInstance().getSharedPreferences("app_location_cache_pref", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    private static void addOptGameWidget(List list) {
        // If the opt game widget is already in the list, it is repositioned to screen argument 1;
        // otherwise the widget from the default config is added with screen argument 0.
        if (FeatureConfig.getInstance().hasOptGame()) {
            UriItemInfo optInfo = DefaultWorkspaceConfig.findWidgetByUri("qlauncher://launcher_opt_game_widget");
            boolean isAdded = false;
            Iterator i$ = list.iterator();
            while (i$.hasNext()) {
                ItemInfo info = (ItemInfo) i$.next();
                if (info instanceof UriItemInfo) {
                    UriItemInfo uriInfo = (UriItemInfo) info;
                    if (TextUtils.equals(uriInfo.uri, "qlauncher://launcher_opt_game_widget")) {
                        isAdded = true;
                        uriInfo.setPosition(-100, 1, 0, 0);
                        break;
                    }
                }
            }
            if (!isAdded) {
                optInfo.setPosition(-100, 0, 0, 0);
                list.add(optInfo);
            }
        }
    }

    /**
     * Entry point for a pass: set up the strategy, load items, set the rules mode, assign tags,
     * then classify and save; each step depends on the state left by the step before it.
     */
    protected final void runLoad() {
        initStrategy();
        loadWorkspaceItems();
        this.rules.setMode(2);
        SettingsCloudManager.getInstance().launcherHandler.getBoolean("had_classified");
        assignAllTags();
        classifyAndSave();
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_865");
    }

    /**
     * The byte array and count are not used; any call runs a full pass.
     */
    @Override
    protected void processData(byte[] bytes, int count) {
        runLoad();
    }
}
