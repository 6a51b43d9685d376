/*
 * Scans the adapter's items in the background. Every completed (status 4) download whose package
 * is not yet installed is counted. Its silent install is started if its file still exists, and the
 * task is set aside if the file is gone. The post-execute step shows the restart dialog with the
 * set-aside tasks only when every counted download lacked its file.
 */
package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.installer.SilentInstallUtil;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class InstallCompletedTask extends AsyncTaskCompat {
  InstallCompletedTask(LauncherDownloadListAdapter adapter) {
    this.adapter = adapter;
  }
  
  private int count;
  
  private List pendingTasks;
  
  final LauncherDownloadListAdapter adapter;
  
  private Void scanAndInstall(Void... params) {
    if (this.adapter.items == null || this.adapter.items.isEmpty())
      return null; 
    // count and pendingTasks are reset on each run and read later by onInstallDone.
    this.count = 0;
    this.pendingTasks = new ArrayList();
    for (DownloadTask downloadTask : (CopyOnWriteArrayList<DownloadTask>) this.adapter.items) {
      if (downloadTask != null && downloadTask.getStatus() == 4 && !OptUtil.isPackageInstalled(this.adapter.context, downloadTask.getPackageName())) {
        this.count++;
        String dirPath = downloadTask.getDirPath();
        String fileName = downloadTask.getFileName();
        // The file path is dirPath, then the platform separator, then fileName, the same path
        // passed to the installer.
        if ((new File(dirPath, fileName)).exists()) {
          SilentInstallUtil.startSilentInstall(downloadTask.getPackageName(), dirPath + File.separator + fileName, downloadTask.getTaskId(), null);
        } else {
          this.pendingTasks.add(downloadTask);
        } 
      } 
    } 
    return null;
  }
  
  private void onInstallDone(Void result) {
    // When every counted file existed, or nothing was counted, no dialog is shown.
    if (this.pendingTasks == null || this.pendingTasks.isEmpty())
      return; 
    int pendingCount = this.pendingTasks.size();
    // Only when none of the uninstalled downloads still has its file
    if (this.count != pendingCount)
      return; 
    this.adapter.showRestartDialog(this.pendingTasks);
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return scanAndInstall((Void[])params);
  }
  
  @Override
  protected final void onPostExecute(Object result) {
    onInstallDone((Void)result);
  }
}
