package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.installer.SilentInstallUtil;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Installs every finished but uninstalled download whose file still exists. The others are
 * gathered as pending.
 */
final class InstallCompletedTask extends AsyncTaskCompat {
  InstallCompletedTask(LauncherDownloadListAdapter paramLauncherDownloadListAdapter) {
    this.adapter = paramLauncherDownloadListAdapter;
  }
  
  private int count;
  
  private List pendingTasks;
  
  final LauncherDownloadListAdapter adapter;
  
  private Void scanAndInstall(Void... paramVarArgs) {
    if (this.adapter.items == null || this.adapter.items.isEmpty())
      return null; 
    this.count = 0;
    this.pendingTasks = new ArrayList();
    // A snapshot iteration over the copy-on-write list, so concurrent edits cannot break the loop.
    for (DownloadTask downloadTask : (CopyOnWriteArrayList<DownloadTask>) this.adapter.items) {
      if (downloadTask != null && downloadTask.getStatus() == 4 && !OptUtil.isPackageInstalled(this.adapter.context, downloadTask.getPackageName())) {
        this.count++;
        String str1 = downloadTask.getDirPath();
        String str2 = downloadTask.getFileName();
        if ((new File(str1, str2)).exists()) {
          SilentInstallUtil.startSilentInstall(downloadTask.getPackageName(), str1 + File.separator + str2, downloadTask.getTaskId(), null);
        } else {
          this.pendingTasks.add(downloadTask);
        } 
      } 
    } 
    return null;
  }
  
  /**
   * Runs on the UI thread after the scan, and reads the count and pending list the scan left
   * behind.
   */
  private void onInstallDone(Void paramVoid) {
    if (this.pendingTasks == null || this.pendingTasks.isEmpty())
      return; 
    int i = this.pendingTasks.size();
    // Only when none of the uninstalled downloads still has its file
    if (this.count != i)
      return; 
    this.adapter.showRestartDialog(this.pendingTasks);
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject) {
    return scanAndInstall((Void[])paramArrayOfObject);
  }
  
  @Override
  protected final void onPostExecute(Object paramObject) {
    onInstallDone((Void)paramObject);
  }
}
