/*
 * Posted by FolderOptHandler.onError; for an open, uncancelled, non-pending request it tells the
 * refresh view the refresh was cancelled and shows the failure toast.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.view.OptToastManager;

final class FolderShowRunnable implements Runnable {

    final FolderOptHandler parent;

    FolderShowRunnable(FolderOptHandler _parent) {
        parent = _parent;
    }

    @Override
    public final void run() {
        if (!parent.folder.isClosed() && !parent.isCancelled() && !parent.pending) {
            if (parent.folder.refreshView != null) {
                parent.folder.refreshView.onRefreshCancelled();
            }
            OptToastManager.showFailMsg(parent.folder.getContext());
        }
    }
}
