package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

import java.util.List;

/**
 * Receives recovery results; onDatabaseRecoverResult gets 0 on success or a negative error code
 * such as -102 or -103.
 */
public interface RecoverListener {
    /**
     * Reports the result of a database recovery.
     *
     * @param err the error code
     */
    void onDatabaseRecoverResult(int err);

    /**
     * Reports a status change of a download task.
     *
     * @param task the download task
     */
    void onDownloadTaskStatusChanged(DownloadTask task);

    /**
     * Delivers the list of uninstalled apps.
     *
     * @param list the app item list
     */
    void onGetUninstalledAppInfoList(List list);
}
