/*
 * Posted when an inner type 1 request returns nothing; on an open, uncancelled folder it removes
 * that type's message.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.view.OptToastManager;

final class FolderRetryRunnable implements Runnable {

    final FolderOptHandler parent;
    final int type;

    FolderRetryRunnable(FolderOptHandler _parent, int _type) {
        parent = _parent;
        type = _type;
    }

    @Override
    public final void run() {
        if (!parent.folder.isClosed() && !parent.isCancelled()) {
            // The toast and refresh-done callback appear only for non-pending requests, while the
            // removal happens either way.
            if (!parent.pending) {
                OptToastManager.showMsg(parent.folder.getContext());
                if (parent.folder.refreshView != null) {
                    parent.folder.refreshView.onRefreshDone();
                }
            }
            parent.folder.removeOptMsg(type);
        }
    }
}
