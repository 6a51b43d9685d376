/*
 * Bridges the delayed-task callback to VOperateFolder's reorder step, and is built with the folder
 * it acts on.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;

/**
 * Once the drag has rested on a cell (the reorder alarm), the cells between the dragged item's
 * gap and that cell shift one step toward the gap.
 */
final class FolderReorderListener implements DelayedListener {
    final VOperateFolder folder;

    FolderReorderListener(VOperateFolder folder) {
        this.folder = folder;
    }

    @Override
    public final void onDelayReached(DelayedTask task) {
        // Reads dragOffset and dragCell when the alarm fires, not when it was set, so the latest
        // drag position is the one used.
        folder.moveDragCell(folder.dragOffset, folder.dragCell);
    }
}
