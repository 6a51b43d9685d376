package com.tencent.qlauncher.folder.slide;

import java.util.Comparator;

import com.tencent.qlauncher.item.ItemInfo;

/**
 * Orders items by screen, then row, then column, which is reading order across pages.
 */
final class FolderItemComparator implements Comparator<ItemInfo> {

    final FolderRootLayout layout;

    FolderItemComparator(final FolderRootLayout layout) {
        this.layout = layout;
    }

    public final int compare(final ItemInfo d1, final ItemInfo d2) {
        return compareItems(d1, d2);
    }

    private static int compareItems(final ItemInfo d1, final ItemInfo d2) {
        int result;
        // Boxed compareTo avoids the int overflow that subtraction could cause on extreme values.
        result = Integer.valueOf(d1.screen).compareTo(Integer.valueOf(d2.screen));
        if (result == 0) {
            result = Integer.valueOf(d1.cellY).compareTo(Integer.valueOf(d2.cellY));
            if (result == 0) {
                result = Integer.valueOf(d1.cellX).compareTo(Integer.valueOf(d2.cellX));
            }
        }
        return result;
    }
}
