/*
 * Background task started by a refresh that requests recommendation messages for the folder and
 * reports which of three cases it was in.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class FolderLoadTask extends AsyncTaskCompat<Void, Void, Void> {

    final FolderRefreshListener parent;

    FolderLoadTask(FolderRefreshListener _parent) {
        parent = _parent;
    }

    private Void reload(final Void... params) {
        boolean hasMsg = (parent.folder.pendingMsg != null) || (parent.folder.remindMsg != null);
        int index = parent.folder.optListView.getItemCount();
        // A negative pendingIndex requests with Integer.MAX_VALUE and inner type 2; otherwise 8
        // and inner type 1, both passing 1000L and false.
        if (parent.folder.pendingIndex < 0) {
            parent.folder.requestOptMsgs(Integer.MAX_VALUE, 2, 1000L, false);
        } else {
            parent.folder.requestOptMsgs(8, 1, 1000L, false);
        }
        // Reported value: 2 if the list already had items, else 0 when a pending or remind message
        // existed, else 1; both inputs are read before the request.
        if (index > 0) {
            OptStatUtil.reportIndexPair(parent.folder.getContext(), parent.folder.folderId, 2);
        } else {
            if (hasMsg) {
                OptStatUtil.reportIndexPair(parent.folder.getContext(), parent.folder.folderId, 0);
            } else {
                OptStatUtil.reportIndexPair(parent.folder.getContext(), parent.folder.folderId, 1);
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return reload(params);
    }
}
