/*
 * Receives state-change callbacks for download tasks that SearchDownloadManager queued, logs each
 * task's URL and status, and hands the task, its URL and a fixed extra value of 0 to
 * handleTaskState.
 */
package com.tencent.tms.search.main;

import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import qrom.component.log.QRomLog;

final class SearchDownloadListener implements DownloadTaskListener {
   final SearchDownloadManager manager;

   SearchDownloadListener(SearchDownloadManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onTaskStateChanged(DownloadTask task) {
      String url = task.getUrl();
      QRomLog.d("SearchDownloadManager", "onTaskStateChanged > url : " + url + ", status : " + task.getStatus());
      this.manager.handleTaskState(url, 0, task);
   }
}
