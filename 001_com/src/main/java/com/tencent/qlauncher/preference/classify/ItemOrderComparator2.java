/*
 * Sorts AppShortcutInfo items by ascending priority. When priorities match, it sorts by ascending
 * install time, so an item with priority 1 comes before one with priority 2.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Comparator;

/**
 * 按优先级排序，优先级相同时按安装时间排序
 */
final class ItemOrderComparator2 implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareByOrder( (AppShortcutInfo) lhs, (AppShortcutInfo) rhs );
    }

    private static int compareByOrder(AppShortcutInfo lhs, AppShortcutInfo rhs) {
        final Integer lHsOrder = lhs.priority;
        final Integer rHsOrder = rhs.priority;
        // The identity test catches the same boxed instance before equals is called; in both cases
        // equal priorities fall through to install time.
        if (lHsOrder != rHsOrder && !lHsOrder.equals( rHsOrder )) {
            return lHsOrder.compareTo( rHsOrder );
        } else {
            return Long.valueOf( lhs.getInstallTime() ).compareTo( Long.valueOf( rhs.getInstallTime() ) );
        }
    }

}
