/*
 * Runnable that shows egg 1 in the folder's scroll view, skipped when that view is null or the
 * folder is closing.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.view.VOperateScrollView;

final class FolderScrollRunnable implements Runnable {

    final VOperateFolder folder;

    FolderScrollRunnable(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        VOperateScrollView sv = folder.scrollView;
        if (sv != null && !folder.isClosing) {
            folder.eastEggHandler.showEgg(1, folder.folderId, sv);
        }
    }
}
