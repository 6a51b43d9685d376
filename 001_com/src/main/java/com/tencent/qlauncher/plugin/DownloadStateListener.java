/*
 * Finishes downloads that downloadPlugin submitted for the plugin installer. A task is handled
 * only when its title is a key in the manager's pkgDownloadUrls map, which downloadPlugin fills
 * under the same monitor. In state 4 the downloaded file is handed to the plugin installer and the
 * task is dropped from the download manager. In states 5 or 6 the partial file is deleted. Any
 * exception is printed and not passed to the caller.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import java.io.File;

final class DownloadStateListener implements DownloadTaskListener {

    DownloadStateListener(PluginDownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onTaskStateChanged(DownloadTask item) {
        try {
            boolean contains = false;
            // Only the membership test holds the map's monitor, so the lock is not held across
            // file I/O or installation.
            synchronized (manager.pkgDownloadUrls) {
                String key = item.getTitle();
                contains = manager.pkgDownloadUrls.containsKey(key);
            }
            if (contains) {
                int state = item.getStatus();
                if (state == 4) {
                    String path = item.getDirPath();
                    String fileName = item.getFileName();
                    File file = new File(path, fileName);
                    if (file.exists()) {
                        PluginInstallManager.getInstance().installPlugin(file.getAbsolutePath(),
                                item.getTitle(), false);
                    }
                    // This runs whether or not the file existed, so a task in state 4 is removed
                    // in both cases.
                    manager.downloadManager.deleteTask(item.getTaskId(), false);
                } else if (state == 6 || state == 5) {
                    String path = item.getDirPath();
                    String fileName = item.getFileName();
                    File file = new File(path, fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final PluginDownloadManager2 manager;
}
