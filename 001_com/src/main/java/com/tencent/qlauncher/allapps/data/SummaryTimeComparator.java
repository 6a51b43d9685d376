package com.tencent.qlauncher.allapps.data;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Comparator;

/**
 * Orders AppShortcutInfo objects by lastUsed, newest first; equal times compare as 0.
 */
final class SummaryTimeComparator implements Comparator {
    final AllAppDataHelper outer;

    SummaryTimeComparator(AllAppDataHelper allAppDataHelper) {
        this.outer = allAppDataHelper;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppShortcutInfo appShortcutInfo = (AppShortcutInfo) obj2;
        AppShortcutInfo appShortcutInfo2 = (AppShortcutInfo) obj;
        return appShortcutInfo.lastStartTime > appShortcutInfo2.lastStartTime ? 1 : appShortcutInfo.lastStartTime < appShortcutInfo2.lastStartTime ? -1 : 0;
    }
}
