/*
 * Rearranges the launcher's favorite items into grid cells and screens. Favorites already on the
 * current screen are set aside, while the other favorites from the planner's position lists 0, 4,
 * 7 and 1 go into a nested SparseArray through WorkspaceUtils.addToCellMap and are laid out row by
 * row with the current screen left free. computeTargetType then passes both groups to
 * assignPositions, sets the current screen and stores the resulting screen count.
 */
package com.tencent.qlauncher.preference.classify;

import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScreenLayoutManager extends ClassifyManagerBase {
    private List arrangeItems(List itemList) {
        SparseArray typeMap = new SparseArray();
        // Favorites on the current screen are collected into itemList, and every other favorite is
        // mapped into typeMap, which layoutItems then places around mCurrentScreen.
        distributeItems(new int[]{0, 4, 7, 10, 2, 3, 1}, typeMap, itemList);
        return layoutItems(typeMap, mCurrentScreen);
    }

    private void distributeItems(int[] sequence, SparseArray typeMap, List targetList) {
        // Only 0, 4, 7 and 1 in the sequence read a list; 10, 2 and 3 fall to the default branch
        // and add nothing.
        for (int i = 0; i < 7; i++) {
            List sourceList = null;
            List classifiedItems = null;
            switch (sequence[i]) {
            case 0:
                sourceList = mLayout.planState.getPositionList(0);
                break;
            case 1:
                sourceList = mLayout.planState.getPositionList(1);
                break;
            case 4:
                classifiedItems = mLayout.planState.getPositionList(4);
                break;
            case 7:
                sourceList = mLayout.planState.getPositionList(7);
                break;
            default:
                break;
            }
            if (classifiedItems != null) {
                collectByType(classifiedItems, typeMap, targetList);
            } else if (sourceList != null) {
                collectByType(sourceList, typeMap, targetList);
            }
        }
    }

    private void collectByType(List itemList, SparseArray typeMap, List targetList) {
        for (Iterator it = itemList.iterator(); it.hasNext();) {
            ItemInfo item = (ItemInfo) it.next();
            // Items that are not favorites are left out of both the result and the map.
            if (WorkspaceUtils.isFavorite(item)) {
                if (isMatchingItem(item)) {
                    targetList.add(item);
                } else {
                    WorkspaceUtils.addToCellMap(typeMap, item);
                }
            }
        }
    }

    @Override
    protected final boolean isMatchingItem(ItemInfo itemInfo) {
        return itemInfo != null && WorkspaceUtils.isFavorite(itemInfo) && itemInfo.screen == mCurrentScreen;
    }

    public static List layoutItems(SparseArray typeMap, int targetScreen) {
        List outputList = new ArrayList();
        int columnCount = LauncherManagerRefined.getWorkspaceXCount();
        int totalCells = columnCount * LauncherManagerRefined.getWorkspaceYCount();
        int cellIndex = 0;
        // The map nests type, then priority, then category, and SparseArray walks each level in
        // ascending key order, which fixes the order of placement.
        for (int typeIndex = 0; typeIndex < typeMap.size(); typeIndex++) {
            SparseArray priorityMap = (SparseArray) typeMap.valueAt(typeIndex);
            for (int priorityIndex = 0; priorityIndex < priorityMap.size(); priorityIndex++) {
                SparseArray categoryMap = (SparseArray) priorityMap.valueAt(priorityIndex);

                for (int categoryIndex = 0; categoryIndex < categoryMap.size(); categoryIndex++) {
                    // Cells fill row by row across screens, and any screen number at or past
                    // targetScreen moves up by one so that screen stays empty. Example: on a 4x4
                    // grid with targetScreen 1, cellIndex 17 gives screen 1, shifted to 2, with
                    // cellY 0 and cellX 1.
                    int screen = cellIndex / totalCells;
                    int hole = cellIndex % totalCells;
                    if (screen >= targetScreen) {
                        screen++;
                    }
                    ItemInfo itemInfo = (ItemInfo) categoryMap.valueAt(categoryIndex);
                    itemInfo.screen = screen;
                    itemInfo.cellY = hole / columnCount;
                    itemInfo.cellX = hole % columnCount;
                    outputList.add(itemInfo);
                    if (itemInfo.spanX <= 1 && itemInfo.spanY <= 1) {
                        cellIndex++;
                    } else {
                        // 超出行宽时移到下一行开头
                        if (columnCount < itemInfo.cellX + itemInfo.spanX) {
                            cellIndex = columnCount - itemInfo.cellX + cellIndex;
                            screen = cellIndex / totalCells;
                            hole = cellIndex % totalCells;
                            if (screen >= targetScreen) {
                                screen++;
                            }
                            itemInfo.screen = screen;
                            itemInfo.cellY = hole / columnCount;
                            itemInfo.cellX = hole % columnCount;
                        }
                        cellIndex = cellIndex + itemInfo.spanX + (itemInfo.spanY - 1) * columnCount;
                    }
                }
            }
        }
        return outputList;
    }

    @Override
    protected final void initStrategy() {
        // layoutItems leaves this screen free when it numbers screens.
        mCurrentScreen = LauncherManagerRefined.getDefaultScreen();
    }

    @Override
    protected final int computeTargetType() {
        ArrayList classified = new ArrayList();
        List stashedItems = arrangeItems(classified);
        // The last screen assignPositions used plus one gives the number of new screens; an empty stash
        // adds none.
        int newScreensFromMerge = !stashedItems.isEmpty() ? assignPositions(stashedItems, 0) + 1 : 0;
        // The remaining items are placed starting after the screens the stash used.
        int finalWorkspaceIndex = assignPositions(getItemsToArrange(false, classified), newScreensFromMerge) + 1;
        setCurrentScreen(classified, finalWorkspaceIndex);
        
        // The value from nextPosition is both saved as the screen count and returned.
        int screenCount = nextPosition(finalWorkspaceIndex);
        LauncherManagerRefined.setScreenCount(LauncherApp.getInstance(), screenCount);
        return screenCount;
    }

}
