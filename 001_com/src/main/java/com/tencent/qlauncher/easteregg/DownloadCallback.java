/*
 * Keeps the egg's url, expected md5 and id, so the listener can check the finished file on its
 * own.
 */
package com.tencent.qlauncher.easteregg;

import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

/**
 * Watches the download of one egg package (EasterEggManager.startDownload): once it has finished
 * (status 4), a file whose md5 is not the egg's is deleted again, so the next check fetches it anew.
 */
final class DownloadCallback implements DownloadTaskListener {
    final EasterEggManager manager;
    final String apkUrl;
    final String apkMd5;
    final int eggId;

    DownloadCallback(EasterEggManager manager, String apkUrl, String apkMd5, int eggId) {
        this.manager = manager;
        this.apkUrl = apkUrl;
        this.apkMd5 = apkMd5;
        this.eggId = eggId;
    }

    @Override
    public final void onTaskStateChanged(DownloadTask task) {
        // Any other status or a null task is ignored, and a file that matches is left in place.
        // The check uses the url and md5 stored here, not anything read from the task.
        if (task != null && task.getStatus() == 4 && !EasterEggManager.isEggFileMatch(apkUrl, apkMd5)) {
            EasterEggManager.deleteEggFile(apkUrl);
        }
    }
}
