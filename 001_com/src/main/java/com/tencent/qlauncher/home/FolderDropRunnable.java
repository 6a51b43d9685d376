/*
 * Completes a drop onto a folder target. It clears the target's background, finishes the drag when
 * a controller exists, then creates a folder from the dropped object.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.drag.DragObject;

final class FolderDropRunnable implements Runnable {
    final DragObject item;
    final FolderDropTarget target;

    FolderDropRunnable(FolderDropTarget target, DragObject item) {
        this.target = target;
        this.item = item;
    }

    public final void run() {
        this.target.setBackgroundResource(0);
        if (this.target.dragController != null) {
            this.target.dragController.finishDrag();
        }
        this.target.createFolderFromDrop(this.item);
    }
}
