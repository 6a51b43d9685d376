/*
 * Compares two ItemOptMsg by getItemPri with explicit less-than and equality tests rather than
 * subtraction, so priorities near the int limits can't overflow; priorities 3 and 5 give -1, so 3
 * sorts first. Objects that aren't ItemOptMsg fail the cast.
 */
package com.tencent.qlauncher.opt.mode;

import com.tencent.qlauncher.opt.ItemOptMsg;

import java.util.Comparator;

/**
 * Orders a group's messages by their item priority, the smaller number first (the order in which
 * the group shows them); equal priorities keep their order.
 */
final class OptMsgComparator implements Comparator {
    final OptMsgGroup group;

    OptMsgComparator(OptMsgGroup group) {
        this.group = group;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int l = ((ItemOptMsg) lhs).getItemPri();
        int r = ((ItemOptMsg) rhs).getItemPri();
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
