/*
 * Pairs an opt message with the download task whose file was handed to the installer. It is stored
 * in pendingInstalls under the package name until finishInstall removes it and refreshes the
 * launcher icon.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.opt.ItemOptMsg;

final class PendingInstall {

    public ItemOptMsg msg;

    public DownloadTask task;

    public PendingInstall(PluginDownloadManager2 manager, ItemOptMsg msg, DownloadTask task) {
        this.manager = manager;
        this.msg = msg;
        this.task = task;
    }

    final PluginDownloadManager2 manager;
}
