/*
 * Static helpers for laying out launcher items in a grid of cells addressed as screen, column,
 * row. nextCell and nextCellInRow step a cell position forward, and nextCell can swap in a
 * substitute cell from AppClassifier's cellLayouts map, using a key built by cellKey. The other
 * helpers build package|class keys for the default workspace, test and set favorite placement by
 * container id, index items in a nested SparseArray, sort lists with two shared comparators, and
 * place an item at a free spot or on a new screen.
 */
package com.tencent.qlauncher.preference.classify;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WorkspaceUtils {

    /**
     * Neither comparator holds state, so one shared instance of each serves every sort.
     */
    private static Comparator orderComparator = new ItemOrderComparator2();
    private static Comparator idComparator = new ItemIdComparator();

    /**
     * 
     * @param currentCell current cell coordinator, 
     *                    must not be null
     */
    public static int[] nextCell(int[] currentCell) {
        int[] nextCell = new int[3];

        int nextScreen = currentCell[0];
        int nextColumn = currentCell[1];
        int nextRow = currentCell[2];

        // Steps right while a column remains, otherwise wraps to the next row, otherwise to the
        // next screen. With a 4 by 4 grid, [0,2,1] gives [0,3,1], [0,3,1] gives [0,0,2], and
        // [0,3,3] gives [1,0,0].
        if (nextColumn < LauncherManagerRefined.getWorkspaceXCount() - 1) {
            nextColumn = nextColumn + 1;
            nextCell[0] = nextScreen;
            nextCell[1] = nextColumn;
            nextCell[2] = nextRow;
        } else {
            if (nextRow < LauncherManagerRefined.getWorkspaceYCount() - 1) {
                nextRow = nextRow + 1;
                nextColumn = 0;

                nextCell[0] = nextScreen;
                nextCell[1] = nextColumn;
                nextCell[2] = nextRow;
            } else {
                nextScreen = nextScreen + 1;
                nextRow = 0;
                nextColumn = 0;

                nextCell[0] = nextScreen;
                nextCell[1] = nextColumn;
                nextCell[2] = nextRow;
            }
        }

        // If cellLayouts holds a cell under the computed key, that cell replaces the stepped one,
        // so the result can jump elsewhere; with no entry, the stepped cell is returned.
        int[] cachedNext = findCachedCell(nextCell);
        if (cachedNext != null) {
            nextCell[0] = cachedNext[0];
            nextCell[1] = cachedNext[1];
            nextCell[2] = cachedNext[2];
        }

        return nextCell;
    }

    private static int[] findCachedCell(int[] cell) {
        String key = cellKey(cell);
        return key != null ? (int[]) AppClassifier.getInstance().getCellLayouts().get(key) : null;
    }

    private static String cellKey(int[] cell) {
        // Only cells with three parts get a key, so [1,2,3] becomes "1,2,3"; any other input
        // yields null, and findCachedCell then skips the lookup.
        if (cell == null || cell.length != 3) {
            return null;
        }

        StringBuffer key = new StringBuffer(String.valueOf(cell[0]));

        for (int i = 1; i < cell.length; i++) {
            key.append(",").append(cell[i]);
        }
        return key.toString();
    }

    /**
     * 
     * @param currentCell current cell coordinator, 
     *                    must not be null
     */
    public static int[] nextCellInRow(int[] currentCell) {
        int[] nextCell = new int[3];

        int nextScreen = currentCell[0];
        int nextColumn = currentCell[1];
        int nextRow = currentCell[2];

        // Uses a fixed limit of four columns (0 to 3) instead of the workspace size and never
        // moves to another screen, so [0,3,2] gives [0,0,3] and the row number keeps growing.
        if (nextColumn < 3) {
            nextColumn = nextColumn + 1;
            nextCell[0] = nextScreen;
            nextCell[1] = nextColumn;
            nextCell[2] = nextRow;
        } else {
            nextRow = nextRow + 1;
            nextColumn = 0;

            nextCell[0] = nextScreen;
            nextCell[1] = nextColumn;
            nextCell[2] = nextRow;
        }

        return nextCell;
    }

    /**
     * 
     * @return Set of avaliable workspace item keys.
     * @see #makeKey(String, String)
     */
    public static Set getDefaultWorkspaceKeys(Context context) {
        // buildItems runs first, then the static createList, before getItems reads the default
        // items.
        DefaultWorkspaceConfig defaultWsConfig = new DefaultWorkspaceConfig(context);
        defaultWsConfig.buildItems();
        DefaultWorkspaceConfig.createList();

        List<AppShortcutInfo> defaultItems = defaultWsConfig.getItems();

        Set keys = new HashSet();
        for (AppShortcutInfo info : defaultItems) {
            // An item with no package or class name adds a null key, and the set keeps at most one
            // null.
            keys.add(makeKey(info.packageName, info.className));
        }

        return keys;
    }

    /**
     * 
     * @return key will be like this format : packageName|className, e.g. com.android.phone|
     *         com.android.phone.Dialer, or null if any arg is null/empty
     */
    public static String makeKey(String packageName, String className) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return null;
        }
        return packageName + "|" + className;
    }

    public static boolean isFavorite(ItemInfo item) {
        // An item counts as a favorite when its container id equals -100, the same value
        // assignFreeCell writes; a null item is never a favorite.
        return item != null ? item.containerId == -100L : false;
    }
    
    /**
     * Add <code>ItemInfo</code> to the cellmap, keyed by <code>item.screen</code>.
     * An item already stored at the same cell is replaced.
     * 
     * The cellmap is tree-structure SparseArray:
     * keyed by screen, then by item.cellY, then by item.cellX.
     */
    public static void addToCellMap(SparseArray cellMap, ItemInfo item) {
        if (cellMap != null && item != null) {
            // Integer.valueOf(...).intValue() gives back item.screen unchanged, so an item on
            // screen 2 with cellY 1 and cellX 3 is stored at cellMap.get(2).get(1).get(3).
            SparseArray column = (SparseArray) cellMap.get(Integer.valueOf(item.screen)
                .intValue());

            SparseArray row = null;
            // When the screen level is missing, the cellY level must be missing too, so both are
            // created together.
            if (column == null) {
                column = new SparseArray();
                cellMap.put(item.screen, column);

                row = new SparseArray();
                column.put(item.cellY, row);
            } else {
                row = (SparseArray) column.get(item.cellY);
                if (row == null) {
                    row = new SparseArray();
                    column.put(item.cellY, row);
                }
            }

            row.put(item.cellX, item);
        }
    }
    
    public static boolean isFavoriteOnScreen(ItemInfo item, int screen) {
        return item != null && isFavorite( item ) && (item.screen == screen);
    }

    public static void setScreen(List itemList, int screen) {
        Iterator iterator = itemList.iterator();
        while (iterator.hasNext()) {
            // Every element must be an ItemInfo; each one is changed in place, so the caller's own
            // objects carry the new screen.
            ItemInfo itemInfo = (ItemInfo) iterator.next();
            itemInfo.screen = screen;
        }
    }

    public static void sortByOrder(List itemList) {
        // Collections.sort is stable, so items equal in both priority and install time keep their
        // current relative order.
        Collections.sort(itemList, orderComparator );
    }

    public static void sortById(List itemList) {
        // The shared comparator orders by ascending install time, earliest install first.
        Collections.sort(itemList, idComparator );
    }
    
    public static void assignFreeCell(ItemInfo item) {
        if (item == null) {
            throw new IllegalArgumentException( "LauncherManager: item is null" );
        }

        // Asks for a free region of spanX by spanY cells and reads a result as screen, cellX,
        // cellY. Both branches set the container id to -100, so isFavorite returns true for the
        // item afterwards.
        int[] freeSpot = LauncherApp.getInstance().getLauncherManager().findFreeSpot( item.spanX, item.spanY );

        if (freeSpot != null) {
            item.screen = freeSpot[0];
            item.cellX = freeSpot[1];
            item.cellY = freeSpot[2];
            item.containerId = -100L;
        } else {
            // With no free spot, the item goes to cell 0,0 on screen itemCount + 1; for example,
            // 12 stored items give screen 13.
            int itemCount = LauncherDataHelper.getInstance().getItemCount();
            item.screen = itemCount + 1;
            item.cellX = 0;
            item.cellY = 0;
            item.containerId = -100L;
        }
    }
    
}
