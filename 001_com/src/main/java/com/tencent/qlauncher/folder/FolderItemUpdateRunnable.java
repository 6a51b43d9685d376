/*
 * Runnable that finds the cell showing oldInfo and rebinds it to newInfo, so one shortcut can be
 * replaced in place.
 */
package com.tencent.qlauncher.folder;

import android.view.View;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.widget.v2.LauncherItemView;

final class FolderItemUpdateRunnable implements Runnable {

    final VOperateFolder folder;

    final AppShortcutInfo oldInfo;

    final AppShortcutInfo newInfo;

    FolderItemUpdateRunnable(VOperateFolder _folder, AppShortcutInfo _oldInfo, AppShortcutInfo _newInfo) {
        folder = _folder;
        oldInfo = _oldInfo;
        newInfo = _newInfo;
    }

    @Override
    public final void run() {
        View itemView = folder.getCellView(oldInfo);
        // If no cell matches oldInfo, or it is not a LauncherItemView, nothing changes.
        if (itemView != null && itemView instanceof LauncherItemView) {
            ((LauncherItemView) itemView).setData(newInfo);
        }
    }
}
