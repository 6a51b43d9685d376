/*
 * Builds the folder's pull item from optMsg when a message exists and the key_folder_find setting
 * allows it, then adds it through addPullItem.
 */
package com.tencent.qlauncher.folder;

import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.fragment.MainSettingView;

final class FolderCreateViewRunnable implements Runnable {

    final VOperateFolder folder;

    FolderCreateViewRunnable(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void run() {
        // With no message or the setting off, pendingItem is set to null, yet addPullItem still
        // runs afterwards.
        if (folder.optMsg == null || !SettingsCloudManager.getInstance().launcherHandler
                .getBoolean("key_folder_find", MainSettingView.sDefaultVisible)) {
            folder.pendingItem = null;
        } else {
            folder.pendingItem = folder.createItemInfo(folder.getContext(), folder.optMsg);
            folder.pullView = folder.launcherUI.createItemView(folder.pendingItem, folder.cellLayout);
            folder.pullView.setOnClickListener(folder);
        }
        folder.addPullItem();

    }
}
