/*
 * Background task that splits the given messages by type and reports the type 2 ones as a gift
 * source list for the folder.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

final class FolderOptMsgTask extends AsyncTaskCompat<Void, Void, Void> {

    final VOperateFolder folder;
    final List<FolderOptMsg> msgs;

    FolderOptMsgTask(VOperateFolder _folder, List<FolderOptMsg> _msgs) {
        folder = _folder;
        msgs = _msgs;
    }

    private Void reportMsgs(final Void... params) {
        List<FolderOptMsg> privateList = new ArrayList<FolderOptMsg>();
        List<FolderOptMsg> commonList = new ArrayList<FolderOptMsg>();
        // Types other than 1 and 2 land in neither list; msgs must not be null, as the loop
        // iterates it directly.
        for (FolderOptMsg msg : msgs) {
            if (msg.getType() == 1) {
                privateList.add(msg);
            } else if (msg.getType() == 2) {
                commonList.add(msg);
            }
        }

        // Nothing is reported when no type 2 message is present, including when msgs is empty.
        if (!commonList.isEmpty()) {
            OptStatUtil.reportGiftSourceList(folder.folderId, commonList);
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return reportMsgs(params);
    }
}
