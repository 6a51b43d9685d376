/*
 * Runs an ordered list of layout ids as a chain of LayoutStep objects, one for each id that
 * createStrategy recognises. Each step places its items after the point where the last earlier
 * step that stored a position ended. The constructor builds and registers the steps,
 * computePositions runs them in array order, and getPositionBefore gives each step its starting
 * point.
 */
package com.tencent.qlauncher.preference.classify;

import android.util.SparseArray;

import com.tencent.qlauncher.home.LauncherManagerRefined;

public class LayoutPlanner
{
    /**
     * Starting position used when no earlier step has stored one; it is tried before the workspace
     * default.
     */
    public int[] cachedPosition;
    private int[] layoutIds;
    ClassifyManagerBase host;
    PendingItemLists planState;
    /**
     * Steps keyed by layout id; a repeated id in layoutIds would leave only the later step
     * registered here.
     */
    SparseArray strategies;

    LayoutPlanner(final int[] layoutIds, final ClassifyManagerBase host) {
        this.layoutIds = null;
        this.host = null;
        this.cachedPosition = null;
        this.planState = new PendingItemLists(this);
        this.strategies = new SparseArray();
        this.layoutIds = layoutIds;
        this.host = host;
        for (int i = 0; i < this.layoutIds.length; ++i) {
            final int id = this.layoutIds[i];
            final LayoutStep info = this.createStrategy(id);
            if (info != null) {
                // index is the step's slot in layoutIds, and getPositionBefore walks backward from
                // it.
                info.index = i;
                info.id = id;
                this.strategies.put(id, info);
            }
        }
    }

    private LayoutStep createStrategy(final int type) {
        LayoutStep layoutStep = null;
        switch (type) {
            default: {
                layoutStep = null;
                break;
            }
            case 14: {
                layoutStep = new FixedGridStrategy(this, this);
                break;
            }
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 2: {
                layoutStep = new AppendStrategy(this, this);
                break;
            }
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                layoutStep = new ListFillStrategy(this, this);
                break;
            }
        }
        return layoutStep;
    }

    /**
     * Returns null for a null step or for one whose index lies outside layoutIds, including the
     * unregistered index -1. Otherwise the nearest earlier step with a stored position wins, then
     * cachedPosition, then a new default of -1 followed by the workspace X and Y counts minus one,
     * e.g. {-1, 3, 3} on a 4 by 4 workspace.
     */
    public final int[] getPositionBefore(LayoutStep layoutStep) {
        int[] cachedPosition = null;
        if (layoutStep != null && layoutStep.index >= 0 && layoutStep.index <= layoutIds.length - 1) {
            for (int index = layoutStep.index - 1; index >= 0; --index) {
                final LayoutStep cachedStep = (LayoutStep)this.strategies.get(this.layoutIds[index]);
                if (cachedStep != null && cachedStep.position != null) {
                    cachedPosition = cachedStep.position;
                    break;
                }
            }
            if (cachedPosition == null) {
                cachedPosition = this.cachedPosition;
            }
            if (cachedPosition == null) {
                cachedPosition = new int[] {
                    -1, LauncherManagerRefined.getWorkspaceXCount() - 1, LauncherManagerRefined.getWorkspaceYCount() - 1
                };
            }
        }
        return cachedPosition;
    }

    public final int[] computePositions() {
        int[] position = null;
        if (this.strategies != null && this.layoutIds != null) {
            LayoutStep lastStep = null;
            for (int i = 0; i < this.layoutIds.length; ++i) {
                final LayoutStep layoutStep = (LayoutStep)this.strategies.get(this.layoutIds[i]);
                if (layoutStep != null) {
                    layoutStep.computePosition();
                    lastStep = layoutStep;
                }
            }
            // A last step that stored nothing reports what preceded it; with no registered steps,
            // lastStep is null and so is the result.
            if (lastStep != null && lastStep.position != null) {
                position = lastStep.position;
            } else {
                position = this.getPositionBefore(lastStep);
            }
        }
        return position;
    }

    /**
     * Afterwards computePositions returns null, since layoutIds is null.
     */
    public final void reset() {
        this.layoutIds = null;
        this.host = null;
        this.planState.clearAll();
        this.strategies.clear();
    }
}
