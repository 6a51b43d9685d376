/*
 * Clears finished rows from the download list. The pre-execute step shows the loading indicator.
 * The background step collects completed (status 4) tasks whose package is installed, plus any row
 * with task id -4, and calls the adapter's resumeTask on each. Afterwards, under the adapter's
 * lock, those rows are removed from items, the indicator is hidden and the list is redrawn.
 */
package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class RemoveFinishedTask extends AsyncTaskCompat {
  RemoveFinishedTask(LauncherDownloadListAdapter adapter) {
    this.adapter = adapter;
  }
  
  private List removable;
  
  final LauncherDownloadListAdapter adapter;
  
  private Void collectAndRemove(Void... params) {
    if (this.adapter.items == null || this.adapter.items.isEmpty())
      return null; 
    this.removable = new ArrayList();
    for (DownloadTask downloadTask : (CopyOnWriteArrayList<DownloadTask>) this.adapter.items) {
      if (downloadTask.getStatus() == 4) {
        if (OptUtil.isPackageInstalled(this.adapter.context, downloadTask.getPackageName()))
          this.removable.add(downloadTask); 
        // A status-4 task never reaches the -4 id check, whether or not it was collected.
        continue;
      } 
      if (downloadTask.getTaskId() == -4)
        this.removable.add(downloadTask); 
    } 
    if (this.removable == null || this.removable.isEmpty())
      return null; 
    for (DownloadTask downloadTask : (List<DownloadTask>) this.removable)
      this.adapter.resumeTask(downloadTask); 
    return null;
  }
  
  private void finishRemoval(Void result) {
    synchronized (this.adapter.lock) {
      // removable stays null when items was empty, so nothing is removed, but loading is still
      // dismissed and the list refreshed.
      if (this.removable != null)
        this.adapter.items.removeAll(this.removable); 
    } 
    this.adapter.dismissLoading();
    this.adapter.refreshList();
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return collectAndRemove((Void[])params);
  }
  
  @Override
  protected final void onPostExecute(Object result) {
    finishRemoval((Void)result);
  }
  
  @Override
  protected final void onPreExecute() {
    this.adapter.showLoading();
  }
}
