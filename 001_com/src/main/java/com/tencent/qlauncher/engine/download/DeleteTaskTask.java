package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * The manager call runs off the UI thread behind a loading indicator. The row is removed on the UI
 * thread afterward.
 */
final class DeleteTaskTask extends AsyncTaskCompat {
  final LauncherDownloadListAdapter adapter;
  
  final DownloadTask task;
  
  DeleteTaskTask(LauncherDownloadListAdapter paramLauncherDownloadListAdapter, DownloadTask paramDownloadTask) {
    this.adapter = paramLauncherDownloadListAdapter;
    this.task = paramDownloadTask;
  }
  
  private Void deleteTask(Void... paramVarArgs) {
    this.adapter.resumeTask(this.task);
    return null;
  }
  
  private void onDeleteDone(Void paramVoid) {
    this.adapter.dismissLoading();
    // The row is dropped only after the background call has finished, then the list is redrawn.
    this.adapter.removeTask(this.task);
    this.adapter.refreshList();
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject) {
    return deleteTask((Void[])paramArrayOfObject);
  }
  
  @Override
  protected final void onPostExecute(Object paramObject) {
    onDeleteDone((Void)paramObject);
  }
  
  @Override
  protected final void onPreExecute() {
    this.adapter.showLoading();
  }
}
