/*
 * Mutable classification result shared by the controller, the load task and the apply task: the
 * collected items, the shortcut, widget and folder lists to delete, and the grid counts.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ClassifyState {

    public HashSet<ItemInfo> items;
    public int addedCount;
    public int removedCount;
    public int columns;
    public int rows;
    public int originalColumns;
    public int originalRows;
    public List shortcuts;
    public List widgets;
    public List folders;

    public ClassifyState() {
        this.items = new HashSet();
        this.widgets = new ArrayList();
        this.shortcuts = new ArrayList();
        this.folders = new ArrayList();
    }

    /**
     * The lists are cleared rather than replaced, so references held elsewhere stay valid. Columns
     * and rows come from the current workspace, and the original values start equal to them.
     */
    public final void reset() {
        this.items.clear();
        this.widgets.clear();
        this.shortcuts.clear();
        this.folders.clear();
        this.addedCount = 0;
        this.removedCount = 0;
        this.columns = LauncherManagerRefined.getWorkspaceXCount();
        this.rows = LauncherManagerRefined.getWorkspaceYCount();
        this.originalColumns = this.columns;
        this.originalRows = this.rows;
    }
}
