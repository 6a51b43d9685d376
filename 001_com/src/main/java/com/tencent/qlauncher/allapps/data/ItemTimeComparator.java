/*
 * Orders AppUsageRecord objects by lastUsed, largest first, with equal times comparing as 0;
 * explicit comparisons instead of subtraction keep large long values from overflowing the int
 * result.
 */
package com.tencent.qlauncher.allapps.data;

import com.tencent.qlauncher.allapps.index.AppUsageRecord;

import java.util.Comparator;

final class ItemTimeComparator implements Comparator {
    final AllAppDataHelper outer;

    ItemTimeComparator(AllAppDataHelper allAppDataHelper) {
        this.outer = allAppDataHelper;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        AppUsageRecord rhsRecord = (AppUsageRecord) rhs;
        AppUsageRecord lhsRecord = (AppUsageRecord) lhs;
        return rhsRecord.lastUsed > lhsRecord.lastUsed ? 1 : rhsRecord.lastUsed < lhsRecord.lastUsed ? -1 : 0;
    }
}
