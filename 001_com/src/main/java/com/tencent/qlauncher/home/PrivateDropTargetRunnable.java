/*
 * Deferred drop for a PrivateDropTarget: it first ends any running drag through the target's
 * controller, then passes the stored drag object to handleDrop.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.drag.DragObject;

final class PrivateDropTargetRunnable implements Runnable {
    final PrivateDropTarget target;
    final DragObject info;

    PrivateDropTargetRunnable(PrivateDropTarget target, DragObject info) {
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        if (target.dragController != null) {
            target.dragController.endDrag(true);
        }
        target.handleDrop(info);
    }
}
