/*
 * Batch form of single removal: refreshes the cell layout once, then calls onItemRemoved for each
 * shortcut in list order.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.List;

final class FolderRemoveItemsRunnable implements Runnable {

    final VOperateFolder folder;

    final List<AppShortcutInfo> items;

    FolderRemoveItemsRunnable(VOperateFolder _folder, List<AppShortcutInfo> _items) {
        folder = _folder;
        items = _items;
    }

    @Override
    public final void run() {
        VOperateFolder.refreshLayout(folder.cellLayout);
        // A null or empty list still refreshes the layout.
        if (items != null && !items.isEmpty()) {
            for (AppShortcutInfo info : items) {
                folder.onItemRemoved(info);
            }
        }
    }
}
