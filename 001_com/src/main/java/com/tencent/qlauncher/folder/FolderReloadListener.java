/*
 * When its delay is reached, moves the dragged cell using the folder's dragOffset and tmpCell as
 * they are at that moment, not when scheduled.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;

final class FolderReloadListener implements DelayedListener {

    final VOperateFolder folder;

    FolderReloadListener(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void onDelayReached(final DelayedTask task) {
        folder.moveDragCell(folder.dragOffset, folder.tmpCell);
    }
}
