/*
 * Starts a new FolderLoadTask on each refresh of an open folder; refreshes while the folder is
 * closed are ignored and get no done or cancelled callback from here.
 */
package com.tencent.qlauncher.folder;

import com.tencent.qlauncher.folder.opt.view.OptRefreshListener;
import com.tencent.qlauncher.folder.opt.view.VOptRefreshView;

final class FolderRefreshListener implements OptRefreshListener {
    final VOperateFolder folder;

    FolderRefreshListener(VOperateFolder _folder) {
        folder = _folder;
    }

    @Override
    public final void onRefresh(VOptRefreshView v) {
        if (!folder.isClosed()) {
            FolderLoadTask task = new FolderLoadTask(this);
            task.execute(new Void[0]);
        }
    }
}
