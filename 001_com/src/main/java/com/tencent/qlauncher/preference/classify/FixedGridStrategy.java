/*
 * A layout step for itemsC; when that list is empty, it passes the previous step's position
 * through and stores nothing.
 */
package com.tencent.qlauncher.preference.classify;

final class FixedGridStrategy extends LayoutStep
{
    final LayoutPlanner planner4;

    FixedGridStrategy(final LayoutPlanner owner, final LayoutPlanner planner) {
        super(owner, planner);
        this.planner4 = owner;
    }

    @Override
    final int[] computePosition() {
        int[] position;
        if (isEmpty()) {
            position = this.resolvePosition(null);
        } else {
            // The host places itemsC starting one past the first entry of the previous position,
            // so a previous {-1, 3, 3} passes 0. Its result leads the stored triple, followed by 3
            // and 3.
            position = new int[] { this.planner.host.assignPositions(itemsC, this.planner.getPositionBefore(this)[0] + 1), 3, 3 };
            this.position = position;
        }
        return position;
    }

    @Override
    final boolean isEmpty() {
        return this.itemsC == null || this.itemsC.isEmpty();
    }
}
