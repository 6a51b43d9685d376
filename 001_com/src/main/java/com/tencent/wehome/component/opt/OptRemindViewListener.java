/*
 * Handles the buttons of the remind dialog that showRemindDialog builds. Each press is forwarded
 * to the message's listener with the flag given at construction, which is the task-ready state. A
 * download click installs a completed APK directly when possible, and otherwise falls back to the
 * network-aware download prompt.
 */
package com.tencent.wehome.component.opt;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.view.RemindDialog;
import com.tencent.wehome.component.opt.view.RemindDialogListener;

final class OptRemindViewListener
  implements RemindDialogListener
{
  final OptDownloadManager manager;
  /**
   * Never null here, because showRemindDialog creates this listener only when a listener exists.
   */
  final OptMsgListener callback;
  final OptMsgBase msgBase;
  final OptMsgAction action;
  final boolean isSilentDownload;

  OptRemindViewListener(OptDownloadManager manager, OptMsgListener callback, OptMsgBase msgBase, OptMsgAction action, boolean isSilentDownload)
  {
    this.manager = manager;
    this.callback = callback;
    this.msgBase = msgBase;
    this.action = action;
    this.isSilentDownload = isSilentDownload;
  }

  @Override
  public final void onCancel(RemindDialog dialog)
  {
    this.callback.onDownloadRemindViewAction(this.msgBase, this.action, DownloadRemindAction.CANCEL, this.isSilentDownload);
  }

  @Override
  public final void onShow(RemindDialog dialog)
  {
    this.callback.onDownloadRemindViewAction(this.msgBase, this.action, DownloadRemindAction.CLICK_DOWNLOAD, this.isSilentDownload);
    DownloadTask downloadTask = this.manager.getDownloadTask(this.msgBase);
    // Trace: no task, or a status other than 4, shows the prompt. Status 4 shows it only when
    // checkLocalApk started no install, because the file was missing (task deleted) or the message
    // is not due.
    if ((downloadTask == null) || (downloadTask.getStatus() != 4) || (!(this.manager.checkLocalApk(this.msgBase, this.action, downloadTask))))
      this.manager.showDownloadPrompt(this.msgBase, this.action);
  }
}
