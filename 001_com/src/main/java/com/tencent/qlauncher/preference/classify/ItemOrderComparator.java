/*
 * Sorts AppShortcutInfo items by ascending cellX, so RomLayoutClassifier can read the rightmost
 * item from the end of a sorted row.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator
{
    final RomLayoutClassifier classifier;

    ItemOrderComparator(final RomLayoutClassifier classifier) {
        this.classifier = classifier;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        return compare((AppShortcutInfo)o1, (AppShortcutInfo)o2);
    }

    private static int compare(final AppShortcutInfo o1, final AppShortcutInfo o2) {
        // Items in the same column compare as equal.
        return o1.cellX - o2.cellX;
    }
}
