/*
 * Base class for one step of a LayoutPlanner. It carries four item lists for subclasses to place,
 * its slot index and id (set by the planner constructor, with index -1 until then), and the
 * position it stored after placing.
 */
package com.tencent.qlauncher.preference.classify;

import java.util.ArrayList;
import java.util.List;

abstract class LayoutStep
{
    final LayoutPlanner owner;
    int index;
    int id;
    int[] position;
    List itemsA;
    List itemsB;
    List itemsC;
    List itemsD;
    LayoutPlanner planner;

    LayoutStep(final LayoutPlanner owner, final LayoutPlanner planner) {
        this.owner = owner;
        this.index = -1;
        this.id = 0;
        this.position = null;
        this.itemsA = new ArrayList();
        this.itemsB = new ArrayList();
        this.itemsC = new ArrayList();
        this.itemsD = new ArrayList();
        this.planner = planner;
    }

    abstract int[] computePosition();

    /**
     * An empty step returns the previous position as is; a step with items starts one cell further
     * on through WorkspaceUtils.nextCell.
     */
    final int[] resolvePosition(final int[] position) {
        final int[] positionBefore = this.planner.getPositionBefore(this);
        return !this.isEmpty() ? WorkspaceUtils.nextCell(positionBefore) : positionBefore;
    }

    abstract boolean isEmpty();
}
