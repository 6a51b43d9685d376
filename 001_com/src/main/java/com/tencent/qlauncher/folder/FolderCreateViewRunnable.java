package com.tencent.qlauncher.folder;

/**
 * Builds the pending item from optMsg unless there is no message or the setting is off;
 * placePendingItem then runs in both cases.
 */
final class FolderCreateViewRunnable implements Runnable {

    final VOperateFolder folder;

    FolderCreateViewRunnable(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        if (folder.optMsg == null || folder.content.getSettings().isOptDisabled()) {
            folder.pendingItem = null;
        } else {
            folder.pendingItem = folder.createFolderItem(folder.getContext(), folder.optMsg);
            folder.pullView = folder.content.createItemView(folder.pendingItem, false);
            folder.pullView.setOnClickListener(folder);
        }
        folder.placePendingItem();
    }
}
