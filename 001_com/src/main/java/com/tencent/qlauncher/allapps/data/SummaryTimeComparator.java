/*
 * Orders AppShortcutInfo objects by lastStartTime, largest first, with equal times comparing as 0,
 * so getClickedSummaries lists the most recently started apps first without any overflow from
 * subtraction.
 */
package com.tencent.qlauncher.allapps.data;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.Comparator;

final class SummaryTimeComparator implements Comparator {
    final AllAppDataHelper outer;

    SummaryTimeComparator(AllAppDataHelper allAppDataHelper) {
        this.outer = allAppDataHelper;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        AppShortcutInfo rhsInfo = (AppShortcutInfo) rhs;
        AppShortcutInfo lhsInfo = (AppShortcutInfo) lhs;
        return rhsInfo.lastStartTime > lhsInfo.lastStartTime ? 1 : rhsInfo.lastStartTime < lhsInfo.lastStartTime ? -1 : 0;
    }
}
