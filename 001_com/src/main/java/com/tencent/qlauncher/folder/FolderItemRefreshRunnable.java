/*
 * Runnable that redraws one folder cell with the given shortcut, finding that cell by the same
 * shortcut info.
 */
package com.tencent.qlauncher.folder;

import android.view.View;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.widget.v2.LauncherItemView;

final class FolderItemRefreshRunnable implements Runnable {

    final VOperateFolder folder;

    final AppShortcutInfo info;

    FolderItemRefreshRunnable(VOperateFolder _folder, AppShortcutInfo _info) {
        folder = _folder;
        info = _info;
    }

    @Override
    public final void run() {
        View itemView = folder.getCellView(info);
        // A missing cell, or one that is not a LauncherItemView, is left untouched; instanceof is
        // false for null anyway.
        if (itemView != null && itemView instanceof LauncherItemView) {
            ((LauncherItemView) itemView).setData(info);
        }
    }
}
