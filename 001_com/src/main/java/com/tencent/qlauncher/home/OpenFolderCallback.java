/*
 * Acts when a DelayedTask's delay is reached, starting a folder-show animation at a stored cell of
 * a CellLayout. It builds a FolderAnimationState for the item and stores it on the Workspace as
 * folderTransition. It gives the state the cell position and the layout, and only then starts it.
 * It then hands the state to the layout, updates the layout's folder animation and sets the
 * workspace drag state to 1.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;
import com.tencent.qlauncher.folder.FolderAnimationState;
import com.tencent.qlauncher.widget.v2.LauncherItemView;

final class OpenFolderCallback implements DelayedListener {
    CellLayout layout;
    final Workspace workspace;
    LauncherItemView item;
    int cellX;
    int cellY;

    public OpenFolderCallback(Workspace workspace, CellLayout layout, LauncherItemView item, int cellX, int cellY) {
        this.workspace = workspace;
        this.layout = layout;
        this.item = item;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public final void onDelayReached(DelayedTask delayedTask) {

        this.workspace.folderTransition = new FolderAnimationState(this.workspace.getContext(), this.item);
        this.workspace.folderTransition.setCellPosition(this.cellX, this.cellY);
        this.workspace.folderTransition.setCellLayout(this.layout);
        this.workspace.folderTransition.startShowAnimation();
        this.layout.setFolderAnimation(this.workspace.folderTransition);
        this.layout.updateFolderAnimation();
        this.workspace.setDragState(1);
    }
}
