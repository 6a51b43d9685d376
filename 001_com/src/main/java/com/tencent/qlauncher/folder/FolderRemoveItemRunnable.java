/*
 * Runnable that refreshes the folder's cell layout first and only then reports the single removed
 * shortcut to onItemRemoved.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.item.AppShortcutInfo;

final class FolderRemoveItemRunnable implements Runnable {

    final VOperateFolder folder;

    final AppShortcutInfo info;

    FolderRemoveItemRunnable(VOperateFolder _folder, AppShortcutInfo _info) {
        folder = _folder;
        info = _info;
    }

    @Override
    public final void run() {
        VOperateFolder.refreshLayout(folder.cellLayout);
        folder.onItemRemoved(info);
    }
}
