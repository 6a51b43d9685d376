/*
 * Captures a folder and one shortcut when built, and adds that shortcut to that folder only when
 * run.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.item.AppShortcutInfo;

/** Puts an item added to the folder's collection into the open folder's grid, on the UI thread. */
final class FolderAddItemRunnable implements Runnable {
    final VOperateFolder folder;
    final AppShortcutInfo info;

    FolderAddItemRunnable(VOperateFolder folder, AppShortcutInfo info) {
        this.folder = folder;
        this.info = info;
    }

    @Override
    public final void run() {
        // The folder and item are the ones given at construction. Nothing is looked up again at
        // run time.
        folder.addItemToFolder(info);
    }
}
