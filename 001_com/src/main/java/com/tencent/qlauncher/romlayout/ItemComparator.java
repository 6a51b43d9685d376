/*
 * Orders AppShortcutInfo items by column alone, smallest cellX first; both arguments are cast, so
 * any other element type throws ClassCastException.
 */
package com.tencent.qlauncher.romlayout;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    final RomLayoutRestoreManager manager;

    ItemComparator(RomLayoutRestoreManager manager) {
        this.manager = manager;
    }

    public final int compare(Object first, Object second) {
        return compareColumn((AppShortcutInfo)first, (AppShortcutInfo)second);
    }

    private static int compareColumn(AppShortcutInfo first, AppShortcutInfo second) {
        // Rows are ignored: cellX 1 against 3 gives -2, and items in the same column give 0.
        return first.cellX - second.cellX;
    }
}
