/*
 * Handles each message passed to onOptMsg: sets the folder's state to 1 and passes the message to
 * OptManager.checkMsg with 100.
 */
package com.tencent.qlauncher.folder;

import android.text.TextUtils;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.folder.opt.view.OptMsgListener;
import com.tencent.wehome.component.opt.OptManager;

final class FolderOptListener implements OptMsgListener {

    final VOperateFolder folder;

    FolderOptListener(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void onOptMsg(FolderOptMsg msg) {
        folder.state = 1;
        OptManager.getInstance().checkMsg(100, msg);
        if (msg.getType() == 2) {
            // A type 2 message whose flag matches pendingMsg marks the pending message clicked,
            // passes it to updateMsg, refreshes the folder with 2, resets the remind index to 0
            // and moves state to 4.
            if (folder.pendingMsg != null
                    && TextUtils.equals(folder.pendingMsg.getFlag(), msg.getFlag())) {
                folder.state = 4;
                folder.pendingMsg.setClicked(true);
                OptManager.getInstance().updateMsg(folder.pendingMsg);
                folder.optManager.refreshFolder(folder.folderId, 2);
                FolderOptSettings.getInstance(folder.getContext()).setRemindIndex(folder.folderId, 0);
            }
        }
    }
}
