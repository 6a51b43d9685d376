/*
 * Turns download-manager state changes into page updates by passing each changed task to the
 * bridge's notifyStatus.
 */
package com.tencent.qlauncher.folder.opt.js;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

final class DownloadTaskListener implements com.tencent.qlauncher.engine.download.manager.DownloadTaskListener {

    final FolderOptJsBridge owner;

    DownloadTaskListener(FolderOptJsBridge owner){
        this.owner = owner;
    }

    @Override
    public final void onTaskStateChanged(DownloadTask task) {
        String url = task.getUrl();
        // notifyStatus takes progress from the task itself, so the zero passed here is never shown
        // to the page.
        owner.notifyStatus(url, 0, task);
    }

}
