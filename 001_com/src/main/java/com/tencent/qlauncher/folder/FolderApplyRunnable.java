/*
 * Runnable posted by FolderOptHandler.onResult that, while the folder is open, calls
 * dropPendingItems and records the result index as pendingIndex.
 */
package com.tencent.qlauncher.folder;

final class FolderApplyRunnable implements Runnable {

    final FolderOptHandler parent;
    final int position, type;

    FolderApplyRunnable(FolderOptHandler _parent, int _position, int _type) {
        parent = _parent;
        position = _position;
        type = _type;
    }

    @Override
    public final void run() {
        if (!parent.folder.isClosed()) {
            // In state 2 or 3 with the handler's pending flag set, only the pending items and
            // index are updated, and the message removal, title update and refresh-done callback
            // are skipped.
            if ((parent.folder.state == 3 || parent.folder.state == 2) && parent.pending) {
                parent.folder.dropPendingItems();
                parent.folder.pendingIndex = position;
                return;
            }
            parent.folder.removeOptMsg(type);
            parent.folder.updateOptTitle();
            parent.folder.dropPendingItems();
            parent.folder.pendingIndex = position;
            if (parent.folder.refreshView != null) {
                parent.folder.refreshView.onRefreshDone();
            }
        }
    }
}
