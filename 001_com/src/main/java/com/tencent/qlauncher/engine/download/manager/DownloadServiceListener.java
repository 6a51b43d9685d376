package com.tencent.qlauncher.engine.download.manager;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

/**
 * Told when the download service is bound or lost, and of each task change the service reports.
 */
public interface DownloadServiceListener {
    void onServiceConnected();

    void onServiceDisconnected();

    void onTaskStateChanged(DownloadTask task);
}
