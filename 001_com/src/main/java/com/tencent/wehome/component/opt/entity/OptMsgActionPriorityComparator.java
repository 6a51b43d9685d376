/*
 * Compares two operation actions by their priority number alone; actions with equal numbers
 * compare as equal.
 */
package com.tencent.wehome.component.opt.entity;

import java.util.Comparator;

/**
 * Orders a message's actions by ascending priority number (the first one is run first); the sort
 * is stable, so equal priorities keep their order.
 */
final class OptMsgActionPriorityComparator implements Comparator {
    final OptMsgBase msg;

    OptMsgActionPriorityComparator(OptMsgBase msg) {
        this.msg = msg;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int l = ((OptMsgAction) lhs).getPriority();
        int r = ((OptMsgAction) rhs).getPriority();
        // Explicit comparisons rather than l - r, which could overflow for far-apart values;
        // priorities 3 and 1 give 1, so the 1 goes first.
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
