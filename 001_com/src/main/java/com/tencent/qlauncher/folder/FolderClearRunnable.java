/*
 * Runnable that removes every child view from the folder's cell layout when run.
 */
package com.tencent.qlauncher.folder;

final class FolderClearRunnable implements Runnable {

    final VOperateFolder folder;

    FolderClearRunnable(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        folder.cellLayout.removeAllViews();
    }
}
