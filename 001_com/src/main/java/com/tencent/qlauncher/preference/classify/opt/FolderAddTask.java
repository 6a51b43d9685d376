/*
 * Background task that records a launcher item in the stored member list of its folder and then
 * refreshes the owner's cached first member id for that folder. Only items with itemType 4 are
 * handled, and the folder id comes from parsing the item's innerTitle.
 */
package com.tencent.qlauncher.preference.classify.opt;

import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

/**
 * Task for adding an item to folder info
 */
final class FolderAddTask extends AsyncTaskCompat<Void, Void, Void> {

    LayoutOptManager owner;
    private final ItemCollection itemInfo;
    
    FolderAddTask(LayoutOptManager manager,ItemCollection info){
        owner = manager;
        itemInfo = info;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        if (itemInfo.itemType == 4) {
            final int folderId = FolderOptMsgStore.parseIntOrDefault(itemInfo.innerTitle);
            // The list is reloaded from the store rather than built locally, so firstLayoutIds
            // reflects what was actually saved, including when addToFolder returned early.
            FolderIdStore.addToFolder(owner.context, folderId, itemInfo);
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
