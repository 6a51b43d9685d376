/*
 * Compares two AppShortcutInfo items by install time in ascending order, earliest install first;
 * compare casts both arguments, so any other type fails with ClassCastException.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Comparator;

/**
 * Orders items by install time.
 */
final class ItemIdComparator implements Comparator {
    
    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareById( (AppShortcutInfo) lhs, (AppShortcutInfo) rhs );
    }
    
    private static int compareById(AppShortcutInfo lhs, AppShortcutInfo rhs) {
        return Long.valueOf( lhs.getInstallTime() ).compareTo( Long.valueOf( rhs.getInstallTime() ) );
    }
    
}
