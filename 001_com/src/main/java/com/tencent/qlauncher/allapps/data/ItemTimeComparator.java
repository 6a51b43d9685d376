package com.tencent.qlauncher.allapps.data;

import com.tencent.qlauncher.allapps.index.AppUsageRecord;

import java.util.Comparator;

/**
 * Orders AppUsageRecord objects by lastUsed, newest first, since the arguments are compared in
 * reverse.
 */
final class ItemTimeComparator implements Comparator {
    final AllAppDataHelper outer;

    ItemTimeComparator(AllAppDataHelper allAppDataHelper) {
        this.outer = allAppDataHelper;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        AppUsageRecord appUsageRecord = (AppUsageRecord) obj2;
        AppUsageRecord appUsageRecord2 = (AppUsageRecord) obj;
        return appUsageRecord.lastUsed > appUsageRecord2.lastUsed ? 1 : appUsageRecord.lastUsed < appUsageRecord2.lastUsed ? -1 : 0;
    }
}
