/*
 * A layout step for itemsA. When the list has items, the host saves them starting one cell past
 * the previous step's position, and the returned position is stored. When the list is empty, the
 * previous position passes through unchanged and nothing is stored.
 */
package com.tencent.qlauncher.preference.classify;

final class AppendStrategy extends LayoutStep
{
    final LayoutPlanner planner3;

    AppendStrategy(final LayoutPlanner owner, final LayoutPlanner planner) {
        super(owner, planner);
        this.planner3 = owner;
    }

    @Override
    final int[] computePosition() {
        int[] position;
        if (isEmpty()) {
            position = this.resolvePosition(null);
        } else {
            position = this.planner.host.saveItemsWithPositions(itemsA, this.resolvePosition(null));
            this.position = position;
        }
        return position;
    }

    @Override
    final boolean isEmpty() {
        return this.itemsA == null || this.itemsA.isEmpty();
    }
}
