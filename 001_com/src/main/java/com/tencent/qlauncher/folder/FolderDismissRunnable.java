/*
 * Runnable that shows the recommendation toast in the folder's context and, if a refresh view is
 * attached, tells it the refresh has finished.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.view.OptToastManager;

final class FolderDismissRunnable implements Runnable {

    final VOperateFolder folder;

    FolderDismissRunnable(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        OptToastManager.showMsg(folder.getContext());
        if (folder.refreshView != null) {
            folder.refreshView.onRefreshDone();
        }
    }
}
