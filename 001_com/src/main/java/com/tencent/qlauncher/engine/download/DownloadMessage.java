package com.tencent.qlauncher.engine.download;

import android.util.SparseArray;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

/**
 * A request queued while the download service is not bound: what (0 submit, 1 pause, 2 resume,
 * 3 delete, 4 restart, 5 delete several), the task, and extra values by key.
 */
final class DownloadMessage {
    final int what;
    final int taskId;
    final DownloadTask task;
    final SparseArray<Object> params = new SparseArray<Object>();

    DownloadMessage(int what, int taskId, DownloadTask task) {
        this.what = what;
        this.taskId = taskId;
        this.task = task;
    }
}
