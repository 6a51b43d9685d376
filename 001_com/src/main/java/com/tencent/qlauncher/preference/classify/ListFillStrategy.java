/*
 * A layout step that first hands itemsB to the host's updateFolders2, even when the step is empty.
 * It then places itemsD through saveTempFolders2, starting one cell past the previous step's
 * position, and stores the returned position.
 */
package com.tencent.qlauncher.preference.classify;

final class ListFillStrategy extends LayoutStep
{
    final LayoutPlanner planner2;

    ListFillStrategy(final LayoutPlanner owner, final LayoutPlanner planner) {
        super(owner, planner);
        this.planner2 = owner;
    }

    @Override
    public final int[] computePosition() {
        planner.host.updateFolders2(itemsB);
        int[] position;
        if (isEmpty()) {
            position = this.resolvePosition(null);
        } else {
            position = this.planner.host.saveTempFolders2(itemsD, this.resolvePosition(null));
            this.position = position;
        }
        return position;
    }

    @Override
    final boolean isEmpty() {
        return this.itemsD == null || this.itemsD.isEmpty();
    }
}
