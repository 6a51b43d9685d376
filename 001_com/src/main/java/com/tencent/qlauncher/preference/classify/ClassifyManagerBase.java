/*
 * Shared machinery for arranging launcher items into screens and folders, with subclasses
 * supplying the strategy through initStrategy and computeTargetType. startClassify runs
 * computeTargetType, and on a non-negative result notifyUI2 drops the provider's cached manager
 * and either reloads the workspace or restarts the classify load. The helpers place items and
 * folders on successive cells and move anything on or after mCurrentScreen up by one screen. They
 * then either persist through LauncherDataHelper or, in preview mode, only collect the results in
 * mClassifyData.items. reloadItemCaches fills the id and key caches from folder items, and
 * getItemsForType, containsItem and containsPackageClass read those caches, so it must run first
 * for them to match anything.
 */
package com.tencent.qlauncher.preference.classify;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.home.HomeViewCallback;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.QRomLog;

public abstract class ClassifyManagerBase {

    protected Context mContext = null;
    protected LauncherDataHelper mDataManager;
    /**
     * Screen index where inserted content begins: saved items and folders whose screen is at or
     * above it are moved up one screen by shiftPositions and shiftIfNeeded, and setCurrentScreen
     * can only lower it.
     */
    protected int mCurrentScreen = 0;
    protected long mLoadStartTime = 0L;
    /**
     * Stamped with wall-clock time by each save method, and saveItemsWithPositions stamps it even
     * when it had nothing to write.
     */
    protected long mLastUpdateTime = 0L;
    protected long mLastCheckTime = 0L;
    protected long mLastSaveTime = 0L;

    protected LayoutPlanner mLayout = null;
    /**
     * Folder titles already handed out by makeUniqueTitle; nothing here clears it, so titles stay
     * unique across calls on the same manager.
     */
    protected Set  mUsedTitles = new HashSet(); //collect repeat title
    /**
     * Folders built by saveTempFolders2, keyed by their final unique title; a folder with an empty
     * title is not recorded.
     */
    protected Map  mFolderByTitle = new HashMap();

    /**
     * Folder items from reloadItemCaches, keyed by their id cast to int; items with an id of 0 or
     * less are left out.
     */
    protected SparseArray mItemsById = new SparseArray();

    protected SparseIntArray mTypeOrder = new SparseIntArray();
    /**
     * Folder items keyed by buildItemKey; a later item with the same key replaces an earlier one.
     */
    protected Map mItemsByKey = new HashMap();
  
    /**
     * Set by startClassify before computeTargetType; notifyUI2 reloads only while it is true.
     */
    protected boolean mNeedUpdateUI;

    /**
     * Set only when startClassify runs in preview mode, and the preview branches append to its
     * items; outside preview mode it keeps whatever value it had before.
     */
    protected ClassifyState mClassifyData;
    protected boolean mInPreviewClassification;
    protected int mCurrentType;

    private HomeViewCallback mLauncherManager;
    /**
     * Guards writes of mLauncherManager only.
     */
    private final Object mLock = new Object();

    public final void setLauncherManager(HomeViewCallback lm) {
        synchronized (mLock) {
            this.mLauncherManager = lm;
        }
    }

    public ClassifyManagerBase() {
        mContext = LauncherApp.getInstance();
        mDataManager = LauncherDataHelper.getInstance();
        // initStrategy runs inside the base constructor, before any subclass field initializers or
        // constructor body, so an override must not depend on fields those set.
        initStrategy();
    }

    protected abstract int computeTargetType();

    protected abstract void initStrategy();

    /**
     * Returns computeTargetType's result unchanged; a negative value skips notifyUI2, so nothing
     * is reloaded and first_load_finished is not written.
     */
    public final int startClassify(boolean updateUI,
                              boolean classifyOnly,
                              ClassifyState classifyState)
    {
        this.mInPreviewClassification = classifyOnly;
        // Outside preview mode mClassifyData is left as it was, because the persisting branches
        // never touch it.
        if (this.mInPreviewClassification) {
            this.mClassifyData = classifyState;
        }
        mNeedUpdateUI = true;
        // Runs before computeTargetType, so the four type-order entries are in place whenever the
        // strategy runs.
        initTypeOrder();
        int result = computeTargetType();
        if (result >= 0) {
            notifyUI2(true);
        } 

        return result;
    }

    /**
     * put replaces existing keys, so repeated calls leave these four entries at these values: type
     * 7 gets 6, 1 gets 5, 3 gets 4 and 2 gets 3.
     */
    private void initTypeOrder() {
        mTypeOrder.put(7, 6);
        mTypeOrder.put(1, 5);
        mTypeOrder.put(3, 4);
        mTypeOrder.put(2, 3);
    }

    /**
     * Both update paths clear the provider's cached manager first, so the next getManager builds a
     * fresh one from the current classify_type. With success false, the preview path reloads the
     * workspace and posts the load task instead of restarting the classify controller;
     * startClassify itself only passes true.
     */
    protected void notifyUI2(boolean success) {
        QRomLog.d("DesktopArrangeManager", "notifyUI() mNeedUpdateUI = "
               + mNeedUpdateUI + ", mInPreviewClassification =" 
               + mInPreviewClassification + ",success=" + success);
        if (mNeedUpdateUI && !mInPreviewClassification) {
            ClassifyManagerProvider.getInstance().clearManager();
            // Before the first completed load, the version setting is written and only
            // postLoadTask runs; after that, the workspace is reloaded asynchronously.
            if (!SettingsCloudManager.getInstance().launcherHandler.getBoolean("first_load_finished")) {
                SettingsCloudManager.getInstance().miscHandler.putInt("launcher_manager_version", 38, 1);
                LauncherApp.getInstance().getLauncherManager().postLoadTask();
            } else {
                LauncherApp.getInstance().getLauncherManager().loadWorkspaceAsync(true);
            }
            
        } else if (mNeedUpdateUI && mInPreviewClassification) {
            ClassifyManagerProvider.getInstance().clearManager();
            if (success) {
                Launcher.getInstance().getLauncherUI().getClassifyController().restartLoad(true);
            } else {
                LauncherApp.getInstance().getLauncherManager().loadWorkspaceAsync(true);
                LauncherApp.getInstance().getLauncherManager().postLoadTask();
            }
        }
        // Written on every call whatever branch ran, including when no update was requested.
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("first_load_finished", true); 
    }

    protected void logTrace(String desc) {
    }

    /**
     * Fetches one type's items and removes from that list, in place, any item whose id is in the
     * folder cache; replaceWithCachedItems does the removal and its returned list is not kept. The
     * remaining list is handed back only when targetType is 6 or 7, and any other target yields a
     * new empty list. For target 6 or 7, type 10 yields null, and types other than 1, 7 and 10
     * yield an empty list.
     */
    protected final List getItemsForType(int type, int targetType, List csl) {
        List itemList;
        switch (type) {     
        case 1:
            itemList = mDataManager.getItemsOfType1();
            break;
        case 7:
            itemList = mDataManager.getItemsOfType7();
            break;
        case 10:
            itemList = null;
            break;
        default:
            itemList = new ArrayList();
            break;
        }
        replaceWithCachedItems(itemList);
        List result = new ArrayList();
        if (targetType == 6 || targetType == 7) {
            result = itemList;
        }
        return result;
    }


    /**
     * True only for a non-null favorite on mCurrentScreen; getItemsToArrange uses this to hold
     * such items back as pending instead of arranging them.
     */
    protected boolean isMatchingItem(ItemInfo info) {
        boolean result;
        if (info == null || !WorkspaceUtils.isFavorite(info)
            || info.screen != mCurrentScreen) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Rebuilds both caches from the items now in folders. getItemsForType, containsItem and
     * containsPackageClass see only what this stored. Every folder item must be an AppShortcutInfo
     * or the cast throws.
     */
    protected final void reloadItemCaches() {
        mItemsById.clear();
        mItemsByKey.clear();
      
        List itemList = mDataManager.getItemsInFolders();
        Iterator iterator = itemList.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            AppShortcutInfo item = (AppShortcutInfo) iterator.next();
            // Items with an id of 0 or less are skipped in the id cache but are still keyed below
            // if they have a package and class or a URI.
            if (item.id > 0L) {
                mItemsById.put((int) item.id, item);
            }
            String itemKey = buildItemKey(item);
            if (itemKey != null) {
                mItemsByKey.put(itemKey, item);
            }

        } while (true);
    
    }

    /**
     * Type 0 keys are the package name and class name joined with no separator, so "a.b" and "C"
     * give "a.bC"; type 7 keys are the URI. Any other type, or a missing part, gives null, which
     * callers treat as not cached.
     */
    private static String buildItemKey(AppShortcutInfo item) {
        String result = null;
        switch (item.itemType) {
        case 0:
            if (!TextUtils.isEmpty(item.packageName) && !TextUtils.isEmpty(item.className)) {
                result = new StringBuilder().append(item.packageName).append(item.className).toString(); 
            } else {
                result = null;
            }
            break;
        case 7:
            if (!TextUtils.isEmpty(item.uriString)) {
                result = item.uriString;
            } 
            break;           
        default:
           result = null; 
        }
        
        return result;
    }

    /**
     * Collects the cached instances of items whose id is in mItemsById and removes those items
     * from the input list, which must therefore allow removal. Items not in the cache stay in the
     * input and are not copied out. For example, with ids 4 and 9 cached, input [4, 5, 9] becomes
     * [5] and the result holds the cached 4 and 9. Null or empty input is returned as is.
     */
    protected List replaceWithCachedItems(List list) {
        List result;
        if (list == null || list.isEmpty()) {
            result = list;
        } else {
            result = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                AppShortcutInfo item = (AppShortcutInfo) iterator.next();
                AppShortcutInfo targetItem = (AppShortcutInfo) mItemsById.get((int) item.id);
                if (targetItem != null) {
                    result.add(targetItem);
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Matches by key, not by id, so a different instance of the same app or URI counts; types that
     * have no key never match.
     */
    protected final boolean containsItem(AppShortcutInfo item) {
        String itemKey = buildItemKey(item);
        boolean contains;
        if (itemKey != null) {
            contains = mItemsByKey.containsKey(itemKey);
        } else {
            contains = false;
        }
        return contains;
    }

    /**
     * Builds the same key shape as a type 0 item, so it agrees with containsItem for apps.
     */
    protected final boolean containsPackageClass(String packageName, String className) {
        boolean contains;
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            contains = false;
        } else {
            String key = new StringBuilder().append(packageName).append(className).toString();
            contains = mItemsByKey.containsKey(key);
        }
        return contains;
    }

    private static List filterByType(List list, int type) {
        ArrayList result = new ArrayList(1);
        if (!list.isEmpty() && type == 7) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next();
            }
        }
        return result;
    }

    /**
     * Needs mClassifyData, so it is only usable in preview mode; null items and non-default type 0
     * items are dropped, and all other types are kept.
     */
    public final void addPreviewItems(List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ItemInfo item = (ItemInfo) iterator.next();
            if (item != null && (item.isDefault || item.itemType != 0)) {
                mClassifyData.items.add(item);
            }
        }
    }

    /**
     * Lays the items out one cell after another from position. Items with an id above 0 are
     * updated and the others inserted; both groups are shifted before being persisted or, in
     * preview mode, added to mClassifyData. Returns the cell of the last item placed, before the
     * screen shift; with a null or empty list the given position array comes back.
     */
    final int[] saveItemsWithPositions(List list,int[] position)
    {
        List updates = new ArrayList();      
        List inserts = new ArrayList();      
        if (list != null) {
            Iterator iterator = list.iterator();         
            int[] ints = position;
            while(iterator.hasNext()) {
                ItemInfo info = (ItemInfo)iterator.next();
                info.containerId = -100L;
                info.screen = ints[0];
                info.cellX = ints[1];
                info.cellY = ints[2];
                // The slot just used is copied before ints advances, so after the loop position
                // holds the last occupied cell; for example, start {2, 0, 0} with one item returns
                // {2, 0, 0}.
                position = ints.clone();
                ints = WorkspaceUtils.nextCell(ints);
                if (info.id > 0L) {        
                    updates.add(info); 
                } else { 
                    inserts.add(info);
                }
            }    
        } 
        mLastUpdateTime = System.currentTimeMillis();       
        if (!updates.isEmpty()) {
            // The shift happens after the return value was captured, so callers get screens
            // without the +1.
            shiftPositions(updates);
            logTrace(describeItems(updates,"======================update items======================"));
            if (mInPreviewClassification) {
                mClassifyData.items.addAll(updates);  
            } else {
                mDataManager.batchUpdateCoordinatesAndPriority(updates);
            }
        }
        if (!inserts.isEmpty()) {
            shiftPositions(inserts);
            logTrace(describeItems(inserts,"======================insertInfos items======================"));
            if (mInPreviewClassification) {
                mClassifyData.items.addAll(inserts);
            } else {
               mDataManager.insertItems(inserts);
           }
        }
        return position;
    }

        
    /**
     * Moves every item on mCurrentScreen or later up one screen and reports whether any moved;
     * with mCurrentScreen 1, screens 0, 1, 3 become 0, 2, 4 and the result is true.
     */
    private boolean shiftPositions(List list) {
        Iterator iterator = list.iterator();
        boolean result = false;
        while (iterator.hasNext()) {
            ItemInfo item = (ItemInfo) iterator.next();
            if (item.screen >= mCurrentScreen) {
                item.screen++;
                result = true;
            }
        }
        return result;
    }

    /**
     * Builds a debug dump for logTrace, which does nothing in this class; entries are appended
     * back to back with no separator. Types 0, 1, 2, 3 and 7 are read as AppShortcutInfo and type
     * 5 as AppWidgetItemInfo2, while other types show only id and title.
     */
    protected static String describeItems(List list, String prefix) {
        String result;
        if (list == null) {
            result = "";
        } else {
            StringBuffer sbr = new StringBuffer();
            sbr.append((new StringBuilder()).append(prefix).append("\n").toString());
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                ItemInfo item = (ItemInfo) iterator.next();
                sbr.append((new StringBuilder()).append("id = ").append(item.id).append(" title = ").append(item.title).toString());
                if (item.itemType == 0) {
                    sbr.append((new StringBuilder()).append("packageName = ").append(((AppShortcutInfo)item).packageName).append(", className = ").append(((AppShortcutInfo)item).className).toString());
                } else if (item.itemType == 2) {
                    sbr.append((new StringBuilder()).append("webappId = ").append(((AppShortcutInfo)item).webappId).toString());
                } else if (item.itemType == 3) {
                    sbr.append((new StringBuilder()).append("uri = ").append(((AppShortcutInfo)item).uriString).toString());
                } else if (item.itemType == 1) {
                    sbr.append((new StringBuilder()).append("packageName = ").append(((AppShortcutInfo)item).packageName).append(", className = ").append(((AppShortcutInfo)item).className).toString());
                } else if (item.itemType == 7) {
                    sbr.append("uri = " + ((AppShortcutInfo)item).uriString);
                } else {
                    if (item.itemType == 5) {
                        sbr.append("packageName = ").append(((AppWidgetItemInfo2)item).packageName).append(", className = ").append(((AppWidgetItemInfo2)item).className);
                    }
                }
                
            } while (true);
            sbr.append("\n");
            result = sbr.toString();
        }
        return result;
    }

    /**
     * Same kind of dump for folders, with each folder's children listed inside braces; every child
     * must be an AppShortcutInfo.
     */
    private static String describeFolders(List list) {
        String result;
        if (list == null) {
            result = "";
        } else {
            StringBuffer sbr = new StringBuffer();
            Iterator iterator = list.iterator();
            do {
                if(!iterator.hasNext()) {
                    break;
                }
                ItemCollection folder = (ItemCollection) iterator.next();
                sbr.append((new StringBuilder()).append("folder: id = ").append(folder.id).append(" container = ").append(folder.containerId).append(" title = ").append(folder.title).append("{\n").toString());
                Iterator itemIterator = folder.items.iterator();
                do {
                    if(!itemIterator.hasNext()) {
                        break;
                    }
                    AppShortcutInfo item = (AppShortcutInfo) itemIterator.next();
                    sbr.append((new StringBuilder()).append("child id = " + item.id).append(" title = ").append(item.title).toString());
                    if (item.itemType == 0) {
                        sbr.append((new StringBuilder()).append("packageName = " + item.packageName).append("className = " + item.className).append("\n").toString());
                    } else if (item.itemType == 2) {
                        sbr.append((new StringBuilder()).append("webappId = " + item.webappId).toString());
                    } else if (item.itemType == 3) {
                        sbr.append((new StringBuilder()).append("uri = " + item.uriString).toString());
                    } else if (item.itemType == 1) {
                        sbr.append((new StringBuilder()).append("packageName = ").append(item.packageName).append(", className = ").append(item.className).toString());
                    } else if (item.itemType == 7) {
                        sbr.append((new StringBuilder()).append("uri = " + item.uriString).toString());
                    } else if (item.itemType == 5) {
                        sbr.append((new StringBuilder()).append("packageName = ").append(item.packageName).append(", className = ").append(item.className).toString());
                    } else {
                        if (item.itemType == 10) {
                            sbr.append((new StringBuilder()).append("uri = " + item.uriString).toString());
                        }
                    }
                } while (true);
                sbr.append("}\n\n");
            } while (true);
            result = sbr.toString();
        }
        return result;
    }

    /**
     * Re-lays each folder's children from cell {0, 0, 0} using nextCellInRow and leaves the
     * folders' own positions untouched. It then saves the folders, or adds them to the preview. A
     * null or empty list does nothing, and the update time is not stamped.
     */
    final void updateFolders2(List folders) {
        logTrace("================updateFolders()===============");
        if (folders != null && !folders.isEmpty()) {
            for (int iFolder = 0; iFolder < folders.size(); iFolder++) {
                // Each folder starts its children at the first cell again.
                int[] position = {0, 0, 0};
                ItemCollection folder = (ItemCollection) folders.get(iFolder);
                Iterator iterator = folder.items.iterator();
                while (iterator.hasNext()) {
                    AppShortcutInfo item = (AppShortcutInfo) iterator.next();
                    item.screen = position[0];
                    item.cellX = position[1];
                    item.cellY = position[2];
                    position = WorkspaceUtils.nextCellInRow(position);
                }
            }
            mLastUpdateTime = System.currentTimeMillis();
            logTrace(describeFolders(folders));
            if (mInPreviewClassification) {
                mClassifyData.items.addAll(folders);
            } else {
                mDataManager.batchSaveFolders(folders);
            }
        }
    }

    /**
     * Turns each temporary folder into a new ItemCollection with a unique title, placed at
     * successive cells from position via nextCell, and moves its children into it from cell {0, 0,
     * 0}. The new folders are shifted, then persisted or added to the preview. Returns the last
     * folder's cell, with its screen reduced by one whenever any folder was shifted. Null or empty
     * input returns null, and position must be non-null when folders is.
     */
    final int[] saveTempFolders2(List folders, int[] position) {
        int[] result;
        List itemcollectionLists = new ArrayList();
        logTrace("======================saveTempFolders()===========================");
        if (folders != null) {
            int[] curPosition = position.clone();
            for (int iFolder = 0; iFolder < folders.size(); iFolder++) {
                ItemCollection tmpFolder = (ItemCollection) folders.get(iFolder);
                // The temporary folder's id is cast to int, and -1 means none, so createFolder
                // then leaves the new folder's default id.
                ItemCollection folder = createFolder(toStringSafe(tmpFolder.title), tmpFolder.innerTitle, tmpFolder.itemType, (int) tmpFolder.id, curPosition);
                int[] cell = {0, 0, 0};
                Iterator iterator = tmpFolder.items.iterator();
                while (iterator.hasNext()) {
                    AppShortcutInfo item = (AppShortcutInfo) iterator.next();
                    folder.addItem(item);
                    item.screen = cell[0];
                    item.cellX = cell[1];
                    item.cellY = cell[2];
                    cell = WorkspaceUtils.nextCellInRow(cell);
                }
                
                // Indexed by the title after makeUniqueTitle, so two temporary folders both called
                // "Tools" on first use land under "Tools" and "Tools2".
                if (!TextUtils.isEmpty(folder.title)) {
                    mFolderByTitle.put(folder.title.toString(), folder);
                }
                itemcollectionLists.add(folder);

                curPosition = WorkspaceUtils.nextCell(curPosition);           
            }
         
        }
        mLastUpdateTime = System.currentTimeMillis();
        if (!itemcollectionLists.isEmpty()) {
            boolean shiftpos = shiftPositions(itemcollectionLists);
            logTrace(describeFolders(itemcollectionLists));
            if (mInPreviewClassification) {
                mClassifyData.items.addAll(itemcollectionLists);
            } else {
                mDataManager.batchSaveFolders(itemcollectionLists);
            }
            ItemCollection last = (ItemCollection) itemcollectionLists.get(itemcollectionLists.size() - 1);
            int screen = last.screen;
            
            result = new int[]{
                shiftpos ? screen - 1 : screen,
                last.cellX, 
                last.cellY
            };
        } else {
            result = null;
        }
        
        return result;
    }

    private static String toStringSafe(CharSequence cs) {
        String result;
        if (cs == null) {
            result = "";
        } else {
            result = cs.toString();
        }
        return result;
    }

    /**
     * Builds a 1x1 folder at position; a negative itemType becomes 4, and the title goes through
     * makeUniqueTitle, so each call may record a new title.
     */
    private ItemCollection createFolder(String title, String innerTitle, int itemType, int id, int[] position) {                   

        ItemCollection folder = new ItemCollection();
        if (id != -1) {
            folder.id = id;
        }
        if (itemType < 0) {
            folder.itemType = 4;
        } else {
            folder.itemType = itemType;
        }
        folder.containerId = -100L;
        folder.title = makeUniqueTitle(title);
        folder.innerTitle = innerTitle;
        folder.screen = position[0];
        folder.cellX = position[1];
        folder.cellY = position[2];
        folder.spanX = 1;
        folder.spanY = 1;
        return folder;
    }
    
    /**
     * Appends 2, 3 and so on to the original title until the result is unused, then records and
     * returns it; with "Games" and "Games2" taken, "Games" gives "Games3". A null or empty title
     * is returned unchanged and not recorded.
     */
    private String makeUniqueTitle(String title) {
        String result = title;
        String savedTitle;
        if(!TextUtils.isEmpty(title)) {
            savedTitle = title;
            for (int i = 2; this.mUsedTitles.contains(title); i++) {
                title = new StringBuilder().append(savedTitle).append(i).toString();
            }
            this.mUsedTitles.add(title);
            result = title;
        }
        return result;
    }

    /**
     * Groups items by their current screen, then gives the groups consecutive screens from pos in
     * ascending order of the old screen. Cells are kept, each item is shifted, and its coordinates
     * are saved or it is added to the preview. Returns the last screen assigned before shifting:
     * items on screens 3, 3, 5 with pos 1 go to screens 1, 1, 2, and 2 is returned. An empty list
     * returns pos - 1.
     */
    final int assignPositions(List list, int pos) {

        SparseArray items = new SparseArray();
        List posList;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ItemInfo item = (ItemInfo) iterator.next();
            posList = (List) items.get(item.screen);
            if (posList == null) {
                posList = new ArrayList();
                items.put(item.screen, posList);
            }
            posList.add(item);
        }

        if (items.size() > 0) {
            int screen = pos;
            for (int i = 0; i < items.size(); i++) {
                Iterator iterator = ((List) items.valueAt(i)).iterator();
                while (iterator.hasNext()) {
                    ItemInfo item = (ItemInfo) iterator.next();
                    item.screen = screen;
                    shiftIfNeeded(item);
                    if (mInPreviewClassification) {
                        mClassifyData.items.add(item);
                    } else {
                        mDataManager.updateItemCoordinates(item);
                    }
                }
                screen++;
            }
        }
        return items.size() + pos - 1; 
    }

    /**
     * Single-item form of shiftPositions.
     */
    private boolean shiftIfNeeded(ItemInfo info) {
        boolean result = false;
        if (info.screen >= mCurrentScreen) {
            info.screen++;
            result = true;
        }

        return result;
    }

    /**
     * With isPendingWidgets, returns every type 5 item unfiltered. Otherwise only favorites are
     * kept: those on mCurrentScreen go to pendingItems when it is non-null, the other non-default
     * ones are arranged, and default ones off that screen are dropped. Favorite type 5 items are
     * appended after them.
     */
    protected final List getItemsToArrange(boolean isPendingWidgets, List pendingItems) {
        List itemsToArrange = new ArrayList();
        if (isPendingWidgets) {
            List widgets = mDataManager.getItemsOfType5();
            Iterator iterator = widgets.iterator();
            while (iterator.hasNext()) {
                AppWidgetItemInfo2 widget = (AppWidgetItemInfo2) iterator.next();
                itemsToArrange.add(widget);
            }
        } else {
            List items = mDataManager.getItemsOfType6();
            Iterator iterator = items.iterator();
            while(iterator.hasNext()) {
                ItemInfo item = (ItemInfo) iterator.next();
                if (!WorkspaceUtils.isFavorite(item)) {
                    continue;
                }
                if (isMatchingItem(item)) {
                    if (pendingItems != null) {
                        pendingItems.add(item);
                    }
                } else if (!item.isDefault) {
                    itemsToArrange.add(item);
                }
            }

            List widgets = mDataManager.getItemsOfType5();
            Iterator widgetIterator = widgets.iterator();
            while (widgetIterator.hasNext()) {
                ItemInfo item = (ItemInfo) widgetIterator.next();
                if (WorkspaceUtils.isFavorite(item)) {
                    itemsToArrange.add(item);
                }
            }
        }
        return itemsToArrange;
    }

    /**
     * Items of different types never match. Type 0 compares package and class, and types 2, 7 and
     * 10 compare URIs, where two nulls count as equal. Every other type is never the same, even
     * for one instance. Neither argument may be null.
     */
    protected static boolean isSameItem(ItemInfo item1, ItemInfo item2) {
        boolean same = false;
        if (item1.itemType == item2.itemType) {
            switch (item1.itemType) {
            case 0:
                AppShortcutInfo info1 = (AppShortcutInfo)item1;
                AppShortcutInfo info2 = (AppShortcutInfo)item2;
                if (TextUtils.equals(info1.packageName, info2.packageName) && TextUtils.equals(info1.className, info2.className)) {
                    same = true;
                } else {
                    same = false;
                }
                break;
            case 2:
            case 7:
            case 10:
                AppShortcutInfo info3 = (AppShortcutInfo)item1;
                AppShortcutInfo info4 = (AppShortcutInfo)item2;
                String u3 = info3.uriString;
                String u4 = info4.uriString;
                same = TextUtils.equals(u3, u4);
                break;
            default:
                same = false;
            }
        } else {
            same = false;
        }
        return same;
    }

    /**
     * Reads exactly the first four entries of types, so the array needs at least four. For each
     * type it fetches the items whose ids are not in the folder cache. When mCurrentType is 6 or
     * 7, it stores them as that type's position list in lp.
     */
    protected final void arrangeTypes(int[] types, LayoutPlanner lp, List list) {
        int itemType;
        List items = null;
        List tmps = null;
        for (int i = 0; i < 4; i++) {
            itemType = types[i];
            items = getItemsForType(itemType, mCurrentType, null);
            if (items != null && !items.isEmpty()) {
                tmps = filterByType(items, itemType);
                if (itemType == 7) {
                    // Type 7 results also go to index 13 of mLayout's strategies, not lp's; that
                    // entry must exist and be a LayoutStep.
                    if (mCurrentType == 6 || mCurrentType == 7) {
                        ((LayoutStep)mLayout.strategies.get(13)).itemsA = tmps;
                    }
                } else if (itemType == 1) {
                    // When a type 9 folder exists and the feature check passes, type 1 items whose
                    // push source equals the literal below and that sit inside that folder are
                    // removed from the list.
                    ItemCollection wxFolder = mDataManager.getFirstItemOfType9();
                    if (wxFolder != null) {
                        Iterator iterator = items.iterator();
                        while (iterator.hasNext()) {
                            AppShortcutInfo item = (AppShortcutInfo) iterator.next();
                            if (FeatureConfig.getInstance().isWxGroupAvailable(mContext)) {
                                if ("com.tencent.mm".equals(item.pushItemSource)) {
                                    if (item.containerId == wxFolder.id)
                                        iterator.remove();
                                }
                            }
                        }
                    }
                }
                
                if (mCurrentType == 6 || mCurrentType == 7) {
                    if (mInPreviewClassification) {
                        // skip items that are already placed as preview widgets
                        List vItems = new ArrayList();
                        Iterator iterator = items.iterator();
                        while (iterator.hasNext()) {
                            ItemInfo item = (ItemInfo) iterator.next();
                            // Compared with isSameItem, so a widget counts as a duplicate by
                            // package and class or by URI, not by id.
                            boolean isDup = false;
                            Iterator widgetIterator = mClassifyData.widgets.iterator();
                            while (widgetIterator.hasNext()) {
                                ItemInfo widget = (ItemInfo) widgetIterator.next();
                                if (isSameItem(widget, item)) {
                                    isDup = true;
                                    break;
                                }
                            }
                            
                            if (!isDup) {
                                vItems.add(item);
                            }
                        }
                        // Putting replaces any earlier list for this type, whereas the branch
                        // below appends to the existing one.
                        lp.planState.putPositionList(itemType, vItems);
                    } else {
                        lp.planState.putPositionList(itemType, items);
                    }
                } else {
                    lp.planState.getPositionList(itemType).addAll(items);
                }
            }
        }
        // Hook that runs once after all four types, even when none produced items.
        afterArrange(lp);
    }

    protected void afterArrange(LayoutPlanner layoutPlanner) {
    }
                                                                                 
    /**
     * Only lowers mCurrentScreen: when pos is below it, the list is moved to pos and, outside
     * preview mode, the default screen and the list's coordinates are saved. In preview mode the
     * list is added to mClassifyData whether or not pos was lower, and addedCount records the
     * current screen.
     */
    protected final void setCurrentScreen(List list, int pos) {
        if (pos < mCurrentScreen) {
            WorkspaceUtils.setScreen(list, pos);
            mCurrentScreen = pos;
            if (!mInPreviewClassification) {               
                LauncherManagerRefined.setDefaultScreen(mCurrentScreen);
                mDataManager.batchUpdateCoordinatesAndPriority(list);
            }
        }
        if (mInPreviewClassification) {
            mClassifyData.addedCount = mCurrentScreen;
            addItemsToPreview(list);
        }
    }

    /**
     * Does nothing when no preview state was ever given.
     */
    private void addItemsToPreview(List list) {
        if (mClassifyData != null) {
            mClassifyData.items.addAll(list);
        }    
    }

    /**
     * Returns one past pos, except that any pos of 0 or below gives 1: -3 and 0 give 1, and 3
     * gives 4.
     */
    protected static int nextPosition(int pos) {
        return pos <= 0 ? 1 : pos + 1;
    }
    
}
