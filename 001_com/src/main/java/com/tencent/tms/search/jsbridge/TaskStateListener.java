/*
 * Listens for download task changes for OptMsgJsProxy and serves every task it starts or observes.
 * Each state change is logged and passed to notifyTaskState, which updates the page and starts the
 * installer when a download completes.
 */
package com.tencent.tms.search.jsbridge;

import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import qrom.component.log.QRomLog;

final class TaskStateListener
  implements DownloadTaskListener
{
  final OptMsgJsProxy owner;

  TaskStateListener(OptMsgJsProxy owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onTaskStateChanged(DownloadTask task)
  {
    String url = task.getUrl();
    QRomLog.d("OptMsgJsProxy", "onTaskStateChanged > url : " + url + ", status : " + task.getStatus());
    this.owner.notifyTaskState(url, 0, task);
  }
}
