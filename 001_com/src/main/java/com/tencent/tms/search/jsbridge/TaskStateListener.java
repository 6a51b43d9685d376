package com.tencent.tms.search.jsbridge;

import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import qrom.component.log.QRomLog;

final class TaskStateListener
  implements DownloadTaskListener
{
  final OptMsgJsProxy owner;

  TaskStateListener(OptMsgJsProxy paramOptMsgJsProxy)
  {
    this.owner = paramOptMsgJsProxy;
  }

  @Override
  public final void onTaskStateChanged(DownloadTask paramDownloadTask)
  {
    String str = paramDownloadTask.getUrl();
    QRomLog.d("OptMsgJsProxy", "onTaskStateChanged > url : " + str + ", status : " + paramDownloadTask.getStatus());
    this.owner.notifyTaskState(str, 0, paramDownloadTask);
  }
}
