/*
 * Sorts app items by descending app id.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.AppInfoItem;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    final TouchOpenPanel panel;

    public ItemComparator(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareItems((AppInfoItem) lhs, (AppInfoItem) rhs);
    }

    private static int compareItems(AppInfoItem item1, AppInfoItem item2) {
        // Equal ids give 1 rather than 0; for ids 7 and 3 the result is -1, which puts the item
        // with id 7 first.
        return item1.getAppId() > item2.getAppId() ? -1 : 1;
    }
}
