/*
 * Background counterpart of FolderAddTask: for an itemType 4 item it removes the item from its
 * folder's stored member list and counts a statistics event. It then reloads the list to refresh
 * the owner's cached first member id for that folder. When the folder has no members left, its
 * entry is dropped from firstLayoutIds rather than left pointing at a removed item.
 */
package com.tencent.qlauncher.preference.classify.opt;

import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

/**
 * Task for removing an item from folder info
 */
final class FolderRemoveTask extends AsyncTaskCompat<Void, Void, Void> {

    LayoutOptManager owner;
    private final ItemCollection itemInfo;
    
    FolderRemoveTask(LayoutOptManager manager,ItemCollection info){
        owner = manager;
        itemInfo = info;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        if (itemInfo.itemType == 4) {
            final int folderId = FolderOptMsgStore.parseIntOrDefault(itemInfo.innerTitle);
            FolderIdStore.removeFromFolder(owner.context, folderId, itemInfo);
            // The event is counted whenever the item type matches, even if the item was not in the
            // stored list.
            OptStatUtil.countEvent743(owner.context);

            List<Long> ids = FolderIdStore.loadFolderItemIds(owner.context, folderId);
            if (ids == null || ids.isEmpty()) {
                owner.firstLayoutIds.remove(folderId);
            } else {
                owner.firstLayoutIds.put(folderId, ids.get(0));
            }
        }
        return null;
    }
}
