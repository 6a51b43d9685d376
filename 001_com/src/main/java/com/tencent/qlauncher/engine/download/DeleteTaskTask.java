/*
 * Acts on one task through a background job. The pre-execute step shows the adapter's loading
 * indicator, and the background step calls resumeTask on the task. The post-execute step then
 * hides the indicator, drops the task from the adapter and redraws the list.
 */
package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class DeleteTaskTask extends AsyncTaskCompat {
  final LauncherDownloadListAdapter adapter;
  
  final DownloadTask task;
  
  DeleteTaskTask(LauncherDownloadListAdapter adapter, DownloadTask task) {
    this.adapter = adapter;
    this.task = task;
  }
  
  private Void deleteTask(Void... params) {
    this.adapter.resumeTask(this.task);
    return null;
  }
  
  private void onDeleteDone(Void result) {
    this.adapter.dismissLoading();
    // The task is removed only after the background call has returned, so the list never loses the
    // row while that call is still running.
    this.adapter.removeTask(this.task);
    this.adapter.refreshList();
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return deleteTask((Void[])params);
  }
  
  @Override
  protected final void onPostExecute(Object result) {
    onDeleteDone((Void)result);
  }
  
  @Override
  protected final void onPreExecute() {
    this.adapter.showLoading();
  }
}
