/*
 * Orders folder items by screen, then by row (cellY), then by column (cellX), which gives reading
 * order across screens.
 */
package com.tencent.qlauncher.folder.slide;

import java.util.Comparator;

import com.tencent.qlauncher.item.ItemInfo;

final class FolderItemComparator implements Comparator<ItemInfo> {

    final FolderRootLayout layout;

    FolderItemComparator(final FolderRootLayout layout) {
        this.layout = layout;
    }

    public final int compare(final ItemInfo lhs, final ItemInfo rhs) {
        return compareItems(lhs, rhs);
    }

    /**
     * For example, {screen 0, cellY 1, cellX 3} sorts before {screen 0, cellY 2, cellX 0} because
     * the rows differ before the columns are compared. Items equal in all three fields return 0.
     */
    private static int compareItems(final ItemInfo lhs, final ItemInfo rhs) {
        int result;
        result = Integer.valueOf(lhs.screen).compareTo(Integer.valueOf(rhs.screen));
        if (result == 0) {
            result = Integer.valueOf(lhs.cellY).compareTo(Integer.valueOf(rhs.cellY));
            if (result == 0) {
                result = Integer.valueOf(lhs.cellX).compareTo(Integer.valueOf(rhs.cellX));
            }
        }
        return result;
    }
}
