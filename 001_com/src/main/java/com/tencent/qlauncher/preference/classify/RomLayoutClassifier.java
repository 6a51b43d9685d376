/*
 * prepareRules gathers RomLayoutRestoreManager's system, current and grouped items and maps the
 * favourites into a nested cell map. It then renumbers screens and adds a tools folder in the next
 * free slot, plus an all-apps shortcut after it if one is still missing. Everything then goes to
 * the classify data and the planner before finishClassify. Every failed check goes through
 * initFolderTitles, and notifyUI2 later reloads along the success or failure path.
 */
package com.tencent.qlauncher.preference.classify;

import android.util.SparseArray;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptDataHelper;
import com.tencent.qlauncher.romlayout.RomLayoutRestoreManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Designed for restoring preset layout from ROM.
 */
public final class RomLayoutClassifier extends AppClassificationBase {

    /**
     * Set by prepareRules; notifyUI2 uses it to choose between restarting the classify load and
     * reloading the workspace.
     */
    boolean restoreSucceeded = false;

    private RomLayoutRestoreManager romLayoutRestoreManager;
    /**
     * Grid size from the restore manager, raised to at least 4 each way.
     */
    private int columns;
    private int rows;
    /**
     * Screen count; assignPages resets it, and nextSlotAfter raises it whenever a slot wraps onto
     * a new screen.
     */
    private int pageCount;
    Comparator comparator = new ItemOrderComparator(this);

    private LauncherManagerRefined launcherManager;

    private LayoutOptDataHelper optDataHelper;

    public RomLayoutClassifier() {
        this.romLayoutRestoreManager = new RomLayoutRestoreManager(LauncherApp.getInstance());
        this.launcherManager = LauncherApp.getInstance().getLauncherManager();

        this.optDataHelper = LayoutOptManager.getInstance(this.mContext).getDataHelper();
    }

    @Override
    protected final void initStrategy() {
        // Type 9 makes LayoutPlannerFactory return a WideLayoutPlanner.
        this.mCurrentType = 6;
        this.mLayout = LayoutPlannerFactory.create(9, this);
    }

    @Override
    protected final void clearState() {
    }

    @Override
    protected final int classifyItems(List items) {
        return 0;
    }

    @Override
    protected final int computeFolders(LayoutPlanner layoutPlanner) {
        return 0;
    }

    /**
     * Both paths clear the current manager first, and first_load_finished is written either way.
     */
    @Override
    protected final void notifyUI2(boolean defaultItemsOnly) {
        if (this.restoreSucceeded) {
            ClassifyManagerProvider.getInstance().clearManager();
            Launcher.getInstance().getLauncherUI().getClassifyController().restartLoad(true);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1460");
        } else {
            ClassifyManagerProvider.getInstance().clearManager();
            this.launcherManager.loadWorkspaceAsync(true);
        }

        SettingsCloudManager.getInstance().launcherHandler.putBoolean("first_load_finished", true);
    }

    @Override
    protected final void prepareRules() {
        // Without a usable restore result nothing is collected; initFolderTitles records the
        // failure.
        if (!this.romLayoutRestoreManager.checkRestoreResult()) {
            this.initFolderTitles();
            return;
        }

        this.columns = this.romLayoutRestoreManager.getColumnCount();
        this.rows = this.romLayoutRestoreManager.getRowCount();
        // A grid smaller than 4 is raised to 4, e.g. a 3 by 5 restore becomes 4 by 5.
        if (this.columns < 4) {
            this.columns = 4;
        }
        if (this.rows < 4) {
            this.rows = 4;
        }
        this.pageCount = this.romLayoutRestoreManager.getScreenCount();

        // items collects every shortcut that needs a position, including those inside groups.
        // topItems holds the top-level entries: shortcuts and whole groups.
        final ArrayList items = new ArrayList();
        final ArrayList topItems = new ArrayList();
        boolean hasAllAppsItem = false;
        final ArrayList systemItems = this.romLayoutRestoreManager.getSystemItems();
        final ArrayList configItems = this.romLayoutRestoreManager.getCurrentItems();
        final ArrayList itemGroups = this.romLayoutRestoreManager.getOrderItems();

        if (configItems != null) {
            // May append the all-apps shortcut to configItems, so it flows into both items and
            // topItems below.
            hasAllAppsItem = this.addAllAppsItem(configItems);
            items.addAll(configItems);
        }
        if (systemItems != null && systemItems.size() > 0) {
            final Iterator<AppShortcutInfo> iterator = systemItems.iterator();
            while (iterator.hasNext()) {
                // Only system items in container -100 are kept, so the rest never reach items or
                // topItems.
                if (iterator.next().containerId != -100L) {
                    iterator.remove();
                }
            }
            items.addAll(systemItems);
        }

        if (itemGroups != null && !itemGroups.isEmpty()) {
            final Iterator<ItemCollection> iterator = itemGroups.iterator();
            while (iterator.hasNext()) {
                final ItemCollection group = iterator.next();
                // Each group id is reset to -1 before the groups are collected. Groups with no
                // items are dropped from itemGroups, so they never reach topItems.
                group.id = -1L;
                if (group.items != null && group.items.size() > 0) {
                    for (final AppShortcutInfo shortcut : (ArrayList<AppShortcutInfo>) group.items) {
                        items.add(shortcut);
                    }
                } else {
                    iterator.remove();
                }
            }
        }

        // topItems holds system items first, then current items, then the groups that survived.
        if (systemItems != null) {
            topItems.addAll(systemItems);
        }
        if (configItems != null) {
            topItems.addAll(configItems);
        }
        if (itemGroups != null) {
            topItems.addAll(itemGroups);
        }

        if (items.isEmpty()) {
            this.initFolderTitles();
            return;
        }

        // seperate in pages
        final SparseArray<SparseArray<SparseArray<ItemInfo>>> collection = new SparseArray<SparseArray<SparseArray<ItemInfo>>>();
        final Iterator<ItemInfo> iterator = topItems.iterator();
        while (iterator.hasNext()) {
            final ItemInfo itemInfo = iterator.next();
            // Only items that WorkspaceUtils.isFavorite accepts are mapped and later renumbered.
            if (WorkspaceUtils.isFavorite(itemInfo)) {
                WorkspaceUtils.addToCellMap(collection, itemInfo);
            }
        }
        // With nothing mapped there is no last item to place the folder after, so the restore
        // fails.
        if (collection.size() == 0) {
            this.initFolderTitles();
            return;
        }
        // pageCount is set before the slot search, so any wrap in nextSlotAfter adds to the
        // renumbered count.
        this.pageCount = assignPages(collection, topItems);

        // compute next slot available
        final int[] computeNextSlot = this.computeNextSlot(collection, this.columns, this.rows);
        final ItemCollection createFolder = this.createFolder(computeNextSlot);
        // createFolder returns null only for a null slot, which sends the restore to the failure
        // path.
        if (createFolder != null) {
            topItems.add(createFolder);
            // place the all apps item in the slot after the new folder
            if (!hasAllAppsItem) {
                // Runs only when addAllAppsItem placed no shortcut in configItems; the shortcut
                // then sits directly on the workspace in container -100.
                final int[] nextSlotAfter = this.nextSlotAfter(createFolder,
                        this.columns, this.rows);
                if (nextSlotAfter != null) {
                    final AppShortcutInfo allAppsItem = createAllAppsItem();
                    if (allAppsItem != null) {
                        allAppsItem.setPosition(-100L, nextSlotAfter[0], nextSlotAfter[1],
                                nextSlotAfter[2]);
                        topItems.add(allAppsItem);
                        items.add(allAppsItem);
                    }
                }
            }

            // dispatch items
            this.mClassifyData.items.addAll(topItems);
            this.mLayout.planState.getPositionList(0).addAll(items);
            this.mClassifyData.widgets.addAll(this.mDataManager.getItemsOfTypes5And6());
            this.mClassifyData.shortcuts.addAll(this.mDataManager.getDefaultItems());
            this.mClassifyData.shortcuts.addAll(this.mDataManager.getItemsOfType1());
            this.mClassifyData.shortcuts.addAll(this.mDataManager.getItemsOfType13());

            // Receives pageCount after any wrap in nextSlotAfter, so a folder or shortcut pushed
            // onto a new screen is counted.
            this.finishClassify(this.pageCount);
            this.restoreSucceeded = true;
        } else {
            this.initFolderTitles();
        }
    }

    /**
     * Fits the all-apps shortcut into the current items, sorted by cellX, at cellY 0 in container
     * -101. Zero items put it at cellX 0. One to three put it right of the rightmost, e.g. cellX 0
     * and 2 give 3. Exactly four shift the sorted items to 0, 1, 3, 4 and put it at 2. Five or
     * more, a null list, or a missing shortcut return false and add nothing.
     */
    private boolean addAllAppsItem(final ArrayList apps) {
        final AppShortcutInfo allAppsItem = createAllAppsItem();
        if (apps == null || allAppsItem == null) {
            return false;
        }

        int lastIndex = 0;
        int numApps = apps.size();
        if (numApps > 0) {
            Collections.sort(apps, this.comparator);
            lastIndex = ((AppShortcutInfo) apps.get(numApps - 1)).cellX;
        }

        if (numApps == 0) {
            allAppsItem.cellX = 0;
        } else if (numApps < 4) {
            allAppsItem.cellX = 1 + lastIndex;
        } else if (numApps == 4) {
            // free the middle cell for the all apps item
            allAppsItem.cellX = 2;
            for (int i = 0; i < numApps; ++i) {
                if (i < 2) {
                    ((AppShortcutInfo) apps.get(i)).cellX = i;
                }
                else {
                    ((AppShortcutInfo) apps.get(i)).cellX = i + 1;
                }
            }
        }
        else {
            return false;
        }

        allAppsItem.containerId = -101L;
        allAppsItem.cellY = 0;
        apps.add(allAppsItem);
        return true;
    }

    /**
     * Looks up the all-apps shortcut by its launcher URI; the result may be null, and callers
     * check for that.
     */
    private static AppShortcutInfo createAllAppsItem() {
        return (DefaultWorkspaceConfig.findShortcutByUri("qlauncher://launcher_app_allApps"));
    }

    /**
     * Failure handler: stores false under the restore-success preference key, resets the classify
     * data, logs an action, shows a long toast and clears restoreSucceeded.
     */
    private void initFolderTitles() {
        DialogPrefs.put(LauncherApp.getInstance(), "key_is_resotore_rom_launcher_success",
                Boolean.valueOf(false));
        this.mClassifyData.reset();
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1468");
        Toast.makeText(this.mContext, "\u5bfc\u5165\u7cfb\u7edf\u684c\u9762\u5e03\u5c40\u5931\u8d25", Toast.LENGTH_LONG).show();
        this.restoreSucceeded = false;
    }

    @Override
    protected final void finishClassify(final int screenCount) {
        super.finishClassify(screenCount);
        // Only in preview classification are the screen count and the clamped grid size copied
        // into the classify data.
        if (super.mInPreviewClassification) {
            this.mClassifyData.addedCount = screenCount;
            this.mClassifyData.columns = this.columns;
            this.mClassifyData.rows = this.rows;
        }
    }

    @Override
    protected final void processData(final byte[] data, final int value) {
    }

    /**
     * Takes the last entry at each of the three levels. SparseArray keeps keys ascending, so this
     * is the item under the highest key at every level.
     */
    private int[] computeNextSlot(final SparseArray collection, final int columnCount, final int rowCount) {
        if (collection.size() == 0) {
            return null;
        }
        final SparseArray lastScreen = (SparseArray<SparseArray>) collection.valueAt(collection.size() - 1);
        final SparseArray lastRow = (SparseArray) lastScreen.valueAt(lastScreen.size() - 1);
        return this.nextSlotAfter((ItemInfo) lastRow.valueAt(lastRow.size() - 1), columnCount, rowCount);
    }

    /**
     * Moves right by the item's spanX, wraps to the next row at columnCount and to a new screen at
     * rowCount, which also raises pageCount. Example on a 4 by 4 grid: an item at screen 1, cellX
     * 3, cellY 3, spanX 1 gives cellX 4, so row 4, so {2, 0, 0}.
     */
    private int[] nextSlotAfter(final ItemInfo itemInfo, final int columnCount, final int rowCount) {
        if (itemInfo == null) {
            return null;
        }

        int screen = itemInfo.screen;
        int cellX = itemInfo.cellX + itemInfo.spanX;
        int cellY = itemInfo.cellY;
        if (cellX >= columnCount) {
            ++cellY;
            cellX = 0;
        }
        if (cellY >= rowCount) {
            ++this.pageCount;
            ++screen;
            cellX = 0;
            cellY = 0;
        }

        return new int[] {screen, cellX, cellY};
    }

    /**
     * Builds the tools folder at slot from eight shortcut codes, then adds the reused message item
     * with the folder's id as its container; a null slot yields null.
     */
    private ItemCollection createFolder(final int[] slot) {
        final ArrayList tools = new ArrayList();
        tools.add(Integer.valueOf(104));
        tools.add(Integer.valueOf(111));
        tools.add(Integer.valueOf(100));
        tools.add(Integer.valueOf(115));
        tools.add(Integer.valueOf(103));
        tools.add(Integer.valueOf(114));
        tools.add(Integer.valueOf(105));
        tools.add(Integer.valueOf(113));

        ItemCollection buildFolder;
        if (slot == null) {
            buildFolder = null;
        }
        else {
            final ToolsFolderBuilder toolsFolderBuilder = new ToolsFolderBuilder(this, this.mContext, slot[0]);
            buildFolder = toolsFolderBuilder.createToolsFolder(R.string.tools_folder_name, 2998, slot[0], slot[1], slot[2], tools);
            // This overwrites slot[1] and slot[2], so reuseOptItem below receives the in-folder
            // cell of the folder's last item, not the folder's workspace cell.
            setFolderPosition(slot, buildFolder.items);

            final AppShortcutInfo reuseOptItem = toolsFolderBuilder.reuseOptItem(10004, slot[0], slot[1], slot[2]);
            if (reuseOptItem != null) {
                reuseOptItem.containerId = buildFolder.id;
                buildFolder.items.add(reuseOptItem);
            }
        }
        return buildFolder;
    }

    /**
     * Writes the cell of the list's last element in rows of four; e.g. 8 items give lastIndex 7,
     * so cellX 3 and cellY 1. Zero or one item leaves slot as it was.
     */
    private static void setFolderPosition(int[] slot, final ArrayList list) {
        if (slot == null) {
            slot = new int[] {
                    0, 0, 0
            };
        }

        final int lastIndex = list.size() - 1;
        if (lastIndex > 0) {
            slot[1] = lastIndex % 4;
            slot[2] = lastIndex / 4;
        }
    }

    /**
     * Sets each mapped item's screen to the position of its outer key, closing gaps; e.g. outer
     * keys 2 and 5 become screens 0 and 1, and the result is 2.
     */
    private static int assignPages(final SparseArray collection, final List list) {
        for (int i = 0; i < collection.size(); ++i) {
            final SparseArray screen = (SparseArray) collection.valueAt(i);
            for (int j = 0; j < screen.size(); ++j) {
                final SparseArray row = (SparseArray) screen.valueAt(j);
                for (int k = 0; k < row.size(); ++k) {
                    ((ItemInfo) row.valueAt(k)).screen = i;
                }
            }
        }
        return collection.size();
    }
}
