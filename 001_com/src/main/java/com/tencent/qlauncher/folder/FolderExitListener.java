/*
 * Bridges the delayed-task callback to the folder. When its delay fires, the folder it was built
 * with ends its drag.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;

/** A drag that stayed out of the folder (the exit alarm) ends the folder's drag and closes it. */
final class FolderExitListener implements DelayedListener {
    final VOperateFolder folder;

    FolderExitListener(VOperateFolder folder) {
        this.folder = folder;
    }

    @Override
    public final void onDelayReached(DelayedTask task) {
        // Runs on whichever thread delivers the delay callback.
        folder.onDragEnd();
    }
}
