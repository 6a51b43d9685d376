/*
 * Saves the folder's item placement in the background: the item views are captured before
 * execution, then each view's ItemInfo is moved into this folder at its own screen and cell. The
 * folder's layout-changed notice is sent afterwards, even when the list is null or empty or no
 * item was moved.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.home.LauncherManagerRefined;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

final class FolderItemsTask extends AsyncTaskCompat<Void, Void, Void> {

    private List<?> items;

    final Folder folder;

    FolderItemsTask(Folder _folder) {
        folder = _folder;
    }

    private Void saveItems(final Void... params) {
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                View v = (View) items.get(i);
                if (v != null) {
                    ItemInfo item = (ItemInfo) v.getTag();
                    LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
                    // Each item is skipped if it has no tag, the folder is closing, or the
                    // launcher manager no longer knows this folder id; the check repeats for every
                    // item.
                    if (item != null && !folder.isClosing && manager.getFolderById(folder.folderInfo.id) != null) {
                        manager.moveItem(item, folder.folderInfo.id, item.screen, item.cellX, item.cellY);
                    }
                }
            }
        }
        folder.folderInfo.notifyLayoutChanged();
        return null;
    }

    @Override
    protected final void onPreExecute() {
        // Runs before doInBackground, so the view list is read once up front and the background
        // loop only reads their tags.
        items = folder.getItems(true);
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return saveItems(params);
    }
}
