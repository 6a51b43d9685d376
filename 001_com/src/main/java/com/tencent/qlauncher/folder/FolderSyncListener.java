/*
 * Delayed callback that syncs the folder's items once its delay is reached; the task argument is
 * not consulted.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;

final class FolderSyncListener implements DelayedListener {

    final VOperateFolder folder;

    FolderSyncListener(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void onDelayReached(final DelayedTask task) {
        folder.syncItems();
    }
}
