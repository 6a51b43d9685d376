package com.tencent.qlauncher.engine.download.manager;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

/** Told each time a download task changes state (queued, running, progress, done, failed). */
public interface DownloadTaskListener {
    void onTaskStateChanged(DownloadTask task);
}
