/*
 * Finds an item by the given id used as a package name, sets its pushMessage to the new title, and
 * saves it to the data model. It then posts the change to the main handler, which updates the home
 * view. Nothing happens when no item is found or the text is already equal, so repeating a call
 * with the same title does no work.
 */
package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;

import java.util.ArrayList;
import java.util.List;

final class FolderRenameRunnable implements Runnable {
    final LauncherManagerRefined launcherManager;
    final String val$folderId;
    final String val$itemTitle;
    final HomeViewCallback val$mainCallback;

    FolderRenameRunnable(LauncherManagerRefined launcherManagerRefined, String folderId, String itemTitle, HomeViewCallback homeViewCallback) {
        this.launcherManager = launcherManagerRefined;
        this.val$folderId = folderId;
        this.val$itemTitle = itemTitle;
        this.val$mainCallback = homeViewCallback;
    }

    public final void run() {
        AppShortcutInfo item = this.launcherManager.findItemByPackageName(this.val$folderId);
        if (item != null
                && !TextUtils.equals(item.pushMessage, this.val$itemTitle)) {
            item.pushMessage = this.val$itemTitle;
            List<ItemPair> itemChangeList = new ArrayList<ItemPair>();
            // An item inside a folder carries that folder, looked up by its container id, as the
            // pair's third element; any other item passes null there.
            if (item.isInFolder()) {
                itemChangeList.add(new ItemPair(item, null,
                        (ItemCollection) this.launcherManager.folders.get(Long.valueOf(item.containerId))));
            } else {
                itemChangeList.add(new ItemPair(item, null, null));
            }
            this.launcherManager.dataModel.updateItem(item);
            this.launcherManager.mainHandler.post(new FolderRenameCallbackRunnable(this, itemChangeList));
        }
    }
}
