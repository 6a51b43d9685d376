/*
 * Orders app shortcuts by screen, then row (cellY), then column (cellX), the grid reading order
 * ItemCollection sorts by. For example screen 0, row 1, column 0 comes after screen 0, row 0,
 * column 3 and before screen 0, row 1, column 2.
 */
package com.tencent.qlauncher.item;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
    final ItemCollection owner;

    ItemPositionComparator(ItemCollection item) {
        owner = item;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both elements must be AppShortcutInfo, or the cast throws ClassCastException.
        AppShortcutInfo a = (AppShortcutInfo) o1;
        AppShortcutInfo b = (AppShortcutInfo) o2;
        if (a.screen == b.screen) {
            if (a.cellY == b.cellY) {
                return a.cellX - b.cellX;
            } else {
                return a.cellY - b.cellY;
            }
        } else {
            return a.screen - b.screen;
        }
    }
}
