/*
 * Runnable that reloads the folder's recommendation content through loadOptContent.
 */
package com.tencent.qlauncher.folder;

final class FolderUpdateRunnable implements Runnable {

    final VOperateFolder folder;

    FolderUpdateRunnable(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        folder.loadOptContent();
    }
}
