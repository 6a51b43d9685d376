/*
 * Runnable that re-adds the pull item, calls the callback's onCancel if one is set, and removes
 * egg 1 for this folder.
 */
package com.tencent.qlauncher.folder;

final class FolderRefreshTask implements Runnable {

    final VOperateFolder folder;

    FolderRefreshTask(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        folder.addPullItem();
        if (folder.callback != null) {
            folder.callback.onCancel();
        }
        folder.eastEggHandler.removeEgg(1, folder.folderId);
    }
}
