/*
 * Sorts the workspace's app shortcuts into folders using categories fetched from a remote service.
 * prepareRules seeds the layout plan with copies of the classifiable apps. classifyItems sends
 * their package names and folder ids on a worker thread, which writes requestId back, and files
 * the app list under that id in itemsByType. processData accepts only the reply whose status
 * equals requestId, sets the rules mode and calls applyClassification, which rebuilds
 * mClassifyData.items from workspace copies plus the placed apps, then lays them out through
 * computeNextIndex.
 */
package com.tencent.qlauncher.preference.classify;

import TRom.AppCateYYBRsp;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.home.IdentityPair;
import com.tencent.qlauncher.home.ItemPair;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.home.LoadResult;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.item.UriItemInfo;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;

public final class AppClassifier2 extends AppClassificationBase {
    /**
     * Emptied by clearState; this class never reads it.
     */
    private Map classifyCache;

    public AppClassifier2() {
        super();
        classifyCache = new HashMap();
    }

    @Override
    protected final void prepareRules() {
        // The collected copies are appended to position list 0 of the planner state, not placed
        // anywhere yet.
        mLayout.planState.getPositionList(0).addAll(collectClassifiableApps());
    }

    @Override
    protected final int classifyItems(List apps) {
        // Becomes true only when the worker ended within the wait and left a positive requestId;
        // only then is the app list stored under that id.
        boolean sent = false;
        if (apps != null) {
            // Synchronize on apps and snapshot into a local ArrayList
            ArrayList appSnapshot = new ArrayList();
            // The lock on apps is held only while copying, so the package scan below runs without
            // it; each element is cast to AppShortcutInfo, so any other element type throws
            // ClassCastException here.
            synchronized (apps) {
                for (Object item : apps) {
                    appSnapshot.add((AppShortcutInfo) item);
                }
            }

            // Collect package names from the snapshot
            ArrayList packages = new ArrayList(apps.size());
            for (Object item : appSnapshot) {
                AppShortcutInfo app = (AppShortcutInfo) item;
                // Null entries, entries with a null title and entries with an empty package name
                // are left out, so packages can be shorter than apps.
                if (app != null && app.title != null && !TextUtils.isEmpty(app.packageName)) {
                    packages.add(app.packageName);
                }
            }
            (new StringBuilder("请求应用个数：")).append(packages.size());

            // Collect folder IDs from data manager
            ArrayList folderIds = new ArrayList();
            // Each type-4 item is cast to ItemCollection, and its non-empty innerTitle is turned
            // into an int by FolderOptMsgStore.parseIntOrDefault; folders with an empty innerTitle
            // send no id.
            for (Object item : mDataManager.getItemsOfType4()) {
                ItemCollection folder = (ItemCollection) item;
                String title = folder.innerTitle;
                if (!TextUtils.isEmpty(title)) {
                    folderIds.add(FolderOptMsgStore.parseIntOrDefault(title));
                }
            }

            // Send request if we have packages
            if (!packages.isEmpty()) {
                RemoteWupHandler wupHandler = RemoteWupHandler.getInstance();
                if (wupHandler != null) {
                    com.qq.jce.wup.UniPacket wupPacket = RomWupRequests.getAppCateYYB(
                            RemoteWupHandler.getInstance().getRomBaseInfo(mContext), packages, folderIds);
                    if (wupPacket != null) {
                        // The request runs on its own thread, and this thread waits at most 10000
                        // ms for it. If the wait runs out, requestId keeps whatever value it had
                        // before, so the id is trusted only once the task has finished.
                        Thread t = new Thread(new ClassifyRequestTask(this, wupHandler, wupPacket));
                        t.start();
                        try {
                            t.join(10000L);
                        } catch (Exception e) {
                            QRomLog.e("AppClassificationBaseManager", e.getMessage());
                        }
                        sent = !t.isAlive() && requestId > 0;
                    }
                }
            }
        }
        // itemsByType links the request id to the submitted list so applyClassification can find
        // these apps when the matching reply arrives.
        if (sent) {
            itemsByType.put(requestId, apps);
        }
        // requestId is returned whether or not this call sent anything.
        return requestId;
    }

    @Override
    protected final void processData(byte[] data, int status) {
        AppCateYYBRsp cateRsp = null;
        boolean tagFromServerReady = false;

        QRomLog.d("AppClassificationBaseManager", "onContinueClassify() start");

        // A response is handled only when its status equals the id of the current request. Replies
        // to other requests skip the state update and applyClassification.
        if (requestId > 0 && requestId == status) {
            // Null or empty data leaves tagFromServerReady false, which leads to the mode 2 branch
            // below.
            if (data != null && data.length > 0) {
                cateRsp = (AppCateYYBRsp) WupUtils.decode(data);
                QRomLog.i("AppClassificationBaseManager",
                    "requestTagFromServer():" + (System.currentTimeMillis() - mLoadStartTime) + " ms");
                // The timer is reset after each log so the next log measures only the step that
                // follows.
                mLoadStartTime = System.currentTimeMillis();

                // Server tags count as ready only when decoding yields a response with at least
                // one vCateYYB entry.
                if (cateRsp != null && cateRsp.vCateYYB.size() > 0) {
                    tagFromServerReady = true;
                }

                QRomLog.i("AppClassificationBaseManager",
                    "cacheTagFromServer():" + (System.currentTimeMillis() - mLoadStartTime) + " ms");
                mLoadStartTime = System.currentTimeMillis();
            }

            // Without server tags the rules use mode 2, and assignAllTags runs only while the
            // "had_classified" setting is false; with tags, mode 1 is used.
            if (!tagFromServerReady) {
                rules.setMode(2);
                if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("had_classified")) {
                    assignAllTags();
                }
            } else {
                rules.setMode(1);
            }

            // Called in both branches, so cateRsp may be null here when switchOn is false.
            applyClassification(tagFromServerReady, cateRsp);
        }

        QRomLog.d("AppClassificationBaseManager", "onContinueClassify() end");
    }

    /**
     * Runs in two passes: the first fills mClassifyData.items with copies of workspace items kept
     * as they are, the second places each app of the current request from the location cache or
     * into a folder, then lays everything out.
     */
    private void applyClassification(boolean switchOn, AppCateYYBRsp cateYYBRsp) {
        ArrayList appList = new ArrayList();
        LauncherManagerRefined launcherManager = LauncherApp.getInstance().getLauncherManager();

        // Track cell maps
        SparseArray cellMap = new SparseArray();

        // Load cached app locations
        Map folderLocation = LauncherApp.getInstance()
            .getSharedPreferences("app_location_cache_pref", Context.MODE_PRIVATE)
            .getAll();

        // Get workspace items
        List workspaceItems = launcherManager.getWorkspaceItems();
        List displayItems = (List) itemsByType.get(requestId);

        // First pass: classify existing workspace items
        for (int i = 0; i < workspaceItems.size(); i++) {
            ItemInfo item = (ItemInfo) workspaceItems.get(i);

            // Skip type 8 items
            if (item.itemType == 8) {
                continue;
            }

            // Handle favorite collection items
            if (item instanceof ItemCollection) {
                ItemCollection collection = (ItemCollection) item;
                // A collection not counted as a favorite on screenIndex is copied here and skips
                // the test below; one that is falls through and is copied by addCopyOfItem, since
                // it is not an AppShortcutInfo.
                if (!WorkspaceUtils.isFavoriteOnScreen(collection, screenIndex)) {
                    ItemCollection copy = new ItemCollection(collection);
                    mClassifyData.items.add(copy);
                    continue;
                }
            }

            // Copy matching items, non-app items and excluded apps
            if (isMatchingItem(item) || !(item instanceof AppShortcutInfo) ||
                isExcludedApp((AppShortcutInfo) item)) {
                addCopyOfItem(item);
            }
        }

        // Second pass: place new classified apps
        if (displayItems != null) {
            // Remove this entry from the map since we're processing it
            itemsByType.remove(requestId);

            for (Object itemObj : displayItems) {
                AppShortcutInfo appInfo = (AppShortcutInfo) itemObj;

                // Compute folder identity
                IdentityPair ids = launcherManager.resolveFolderForApp(
                    appInfo,
                    switchOn,
                    cateYYBRsp
                );

                // Try cached placement first
                if (launcherManager.tryPlaceFromCache(appInfo, folderLocation, cellMap)) {
                    ItemPair pair = new ItemPair(null, appInfo, null);
                    mClassifyData.items.add(pair.secondary);
                    appList.add(pair);
                    continue;
                }

                // Find or create folder
                LoadResult result = launcherManager.createOrFindFolder(mClassifyData, appInfo, ids);
                // A null result leaves the app out of mClassifyData.items and appList.
                if (result != null) {
                    boolean newlyCreated = result.success;
                    ItemCollection folder = result.result;

                    // Add new folder to list
                    if (newlyCreated) {
                        ItemPair createPair = new ItemPair(null, null, folder);
                        appList.add(createPair);
                    }

                    // Create item pair
                    ItemPair pair = new ItemPair(null, appInfo, folder);
                    appList.add(pair);

                    // Try to add to existing folder in mClassifyData.items
                    boolean addedToExisting = false;
                    for (Object o : mClassifyData.items) {
                        ItemInfo existingItem = (ItemInfo) o;
                        // The match is by innerTitle, so when a collection with that innerTitle is
                        // already present, that copy receives the app instead of
                        // pair.primaryGroup.
                        if (existingItem instanceof ItemCollection &&
                            pair.primaryGroup.innerTitle.equals(existingItem.innerTitle)) {
                            ItemCollection existingCollection = (ItemCollection) existingItem;
                            existingCollection.items.add(appInfo);
                            addedToExisting = true;
                            break;
                        }
                    }

                    // Create new folder if needed
                    if (!addedToExisting) {
                        // Otherwise the app goes into the pair's folder and the folder itself
                        // joins the item set.
                        pair.primaryGroup.items.add(appInfo);
                        mClassifyData.items.add(pair.primaryGroup);
                    }

                    // Record the chosen folder
                    if (folder != null) {
                        // The event string joins package, folder title and innerTitle with commas,
                        // e.g. "com.example.app,Tools,3".
                        String stats = appInfo.packageName + "," +
                                      String.valueOf(folder.title) + "," +
                                      folder.innerTitle;
                        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_732", stats);
                    }
                }
            }

            // Layout all items
            finishClassify(nextPosition(computeNextIndex()));
        }
    }

    /**
     * Lays the grid items out from screenIndex, takes the screen of the last laid-out item, or
     * screenIndex + 1 if none were placed, as the start for assignPositions, and returns the
     * larger of the two. Example: screenIndex 0 with an empty layout gives 1; if assignPositions
     * returns 3, the result is 3.
     */
    private int computeNextIndex() {
        ArrayList dontCare = new ArrayList();
        ArrayList toDBAdd = new ArrayList();
        SparseArray cellMap = new SparseArray();

        // Only toDBAdd and the cell map are read after partitioning.
        partitionItems(mClassifyData.items, cellMap, dontCare, toDBAdd);

        List layoutResult = ScreenLayoutManager.layoutItems(cellMap, screenIndex);
        int nextScreenIdx = screenIndex + 1;
        if (layoutResult.size() > 0) {
            nextScreenIdx = ((ItemInfo) layoutResult.get(layoutResult.size() - 1)).screen;
        }

        int assignedScreens = assignPositions(toDBAdd, nextScreenIdx);
        return (assignedScreens > nextScreenIdx) ? assignedScreens : nextScreenIdx;
    }

    /**
     * Non-favorites are ignored, matching items go to dontCare, non-default items of itemType 5 or
     * 6 go to toDBAdd, and all others, including default items of those types, go into the cell
     * map.
     */
    private void partitionItems(Set items, SparseArray addGridItems, List dontCare, List toDBAdd) {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ItemInfo item = (ItemInfo) it.next();

            if (!WorkspaceUtils.isFavorite(item)) {
                continue;
            }

            if (isMatchingItem(item)) {
                dontCare.add(item);
                continue;
            }

            if (shiftIfNeeded(item) && !item.isDefault) {
                toDBAdd.add(item);
                continue;
            }

            WorkspaceUtils.addToCellMap(addGridItems, item);
        }
    }

    private static boolean shiftIfNeeded(ItemInfo item) {
        // True only for itemType 5 or 6.
        return item.itemType == 5 || item.itemType == 6;
    }

    @Override
    protected final void clearState() {
        classifyCache.clear();
    }

    @Override
    protected final int computeFolders(LayoutPlanner stats) {
        int stat = 0;
        int[] statsArray = stats.computePositions();
        // Returns the first value, plus one when the second or third is non-zero: {4, 0, 0} gives
        // 4, {4, 1, 0} gives 5. A non-empty array shorter than three throws
        // ArrayIndexOutOfBoundsException.
        if (statsArray != null && statsArray.length > 0) {
            stat = statsArray[1] == 0 && statsArray[2] == 0 ? statsArray[0] : statsArray[0] + 1;
        }
        return stat;
    }

    private List collectClassifiableApps() {
        ArrayList apps = new ArrayList();
        LauncherManagerRefined launcher = LauncherApp.getInstance().getLauncherManager();
        // The workspace list is copied before iterating, so the loop never walks the launcher's
        // own list.
        List installItems = new ArrayList(launcher.getWorkspaceItems());

        Iterator it = installItems.iterator();
        while (it.hasNext()) {
            ItemInfo itemInfo = (ItemInfo) it.next();
            // An app qualifies only if it is a favorite, is not a matching item and is not
            // excluded; each one is copied, so later changes do not touch the workspace objects.
            if (itemInfo instanceof AppShortcutInfo &&
                !isMatchingItem(itemInfo) &&
                WorkspaceUtils.isFavorite(itemInfo) &&
                !isExcludedApp((AppShortcutInfo) itemInfo)) {
                apps.add(new AppShortcutInfo((AppShortcutInfo) itemInfo));
            }
        }
        return apps;
    }

    private static boolean isExcludedApp(AppShortcutInfo appInfo) {
        // Excluded when flagged, when its itemType is 1 or 7, or while it is installing or being
        // operated on.
        return appInfo.excludeClassification
            || appInfo.itemType == 7
            || appInfo.isInstallingOrOperating()
            || appInfo.itemType == 1;
    }

    @Override
    protected final void initStrategy() {
        // Classifier type 2 is both the current type and the planner kind, and screenIndex starts
        // at the launcher's default screen.
        mCurrentType = 2;
        screenIndex = LauncherManagerRefined.getDefaultScreen();
        mLayout = LayoutPlannerFactory.create(2, this);
    }

    private void addCopyOfItem(ItemInfo itemInfo) {
        // The copy constructor is picked by the first matching check in this order; any item
        // matching none of them is copied as a plain ItemInfo.
        if (itemInfo instanceof AppShortcutInfo) {
            mClassifyData.items.add(new AppShortcutInfo((AppShortcutInfo) itemInfo));
        } else if (itemInfo instanceof UriItemInfo) {
            mClassifyData.items.add(new UriItemInfo((UriItemInfo) itemInfo));
        } else if (itemInfo instanceof ItemCollection) {
            mClassifyData.items.add(new ItemCollection((ItemCollection) itemInfo));
        } else if (itemInfo instanceof AppWidgetItemInfo2) {
            mClassifyData.items.add(new AppWidgetItemInfo2((AppWidgetItemInfo2) itemInfo));
        } else {
            mClassifyData.items.add(new ItemInfo(itemInfo));
        }
    }
}
