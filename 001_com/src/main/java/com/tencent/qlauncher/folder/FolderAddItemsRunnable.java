/*
 * Captures a folder and a list of shortcuts when built, then adds them one by one when run.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.List;

/** Puts items added to the folder's collection into the open folder's grid, in their order. */
final class FolderAddItemsRunnable implements Runnable {
    final VOperateFolder folder;
    final List infos;

    FolderAddItemsRunnable(VOperateFolder folder, List infos) {
        this.folder = folder;
        this.infos = infos;
    }

    @Override
    public final void run() {
        for (Object info : infos) {
            // Each element is cast to AppShortcutInfo. A list holding any other type throws
            // ClassCastException partway through, after the earlier items were already added.
            folder.addItemToFolder((AppShortcutInfo) info);
        }
    }
}
