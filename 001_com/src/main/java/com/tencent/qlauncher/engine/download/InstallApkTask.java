package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Installs a finished download off the service's main thread.
 */
final class InstallApkTask extends AsyncTaskCompat<Void, Void, Void> {
    private final DownloadService service;
    private final DownloadTask task;

    InstallApkTask(DownloadService service, DownloadTask task) {
        this.service = service;
        this.task = task;
    }

    final void start(Void... params) {
        execute(params);
    }

    @Override
    protected Void doInBackground(Void... params) {
        service.installApk(task);
        return null;
    }
}
