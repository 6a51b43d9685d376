/*
 * Builds a placeholder FolderOptMsg from a folder item. It gets an id derived from the item's id,
 * a title from resources and a folder id parsed from the item's innerTitle. No other field is set.
 */
package com.tencent.qlauncher.folder.opt.util;

import android.content.Context;

import com.tencent.qlauncher.folder.opt.FolderOptMsgStore;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qqlauncher.R;

/**
 * Builds the "more" message a folder shows as its pull item when no message is stored for it; a
 * tap on it opens the folder's recommendation page.
 */
public final class OptMsgBuilder {

    private OptMsgBuilder() {
    }

    /**
     * A folder.id of 0 gives the id -1 and 7 gives -8, so the ids run downward from -1 for folder
     * ids that are not negative.
     */
    public static FolderOptMsg buildMoreMsg(Context context, ItemCollection folder) {
        FolderOptMsg msg = new FolderOptMsg();
        // Negative, so the pull item's id never meets a stored item's id.
        msg.setId(-1L - folder.id);
        msg.setTitle(context.getString(R.string.folder_opt_more));
        // The folder id is parsed from innerTitle by FolderOptMsgStore.parseIntOrDefault, not
        // taken from folder.id.
        msg.setFolderId(FolderOptMsgStore.parseIntOrDefault(folder.innerTitle));
        return msg;
    }
}
