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
  final OptMsgListener callback;
  final OptMsgBase msgBase;
  final OptMsgAction action;
  final boolean isSilentDownload;

  OptRemindViewListener(OptDownloadManager paramOptDownloadManager, OptMsgListener paramOptMsgListener, OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction, boolean paramBoolean)
  {
    this.manager = paramOptDownloadManager;
    this.callback = paramOptMsgListener;
    this.msgBase = paramOptMsgBase;
    this.action = paramOptMsgAction;
    this.isSilentDownload = paramBoolean;
  }

  @Override
  public final void onCancel(RemindDialog paramRemindDialog)
  {
    this.callback.onDownloadRemindViewAction(this.msgBase, this.action, DownloadRemindAction.CANCEL, this.isSilentDownload);
  }

  @Override
  public final void onShow(RemindDialog paramRemindDialog)
  {
    this.callback.onDownloadRemindViewAction(this.msgBase, this.action, DownloadRemindAction.CLICK_DOWNLOAD, this.isSilentDownload);
    DownloadTask localDownloadTask = this.manager.getDownloadTask(this.msgBase);
    if ((localDownloadTask == null) || (localDownloadTask.getStatus() != 4) || (!(this.manager.checkLocalApk(this.msgBase, this.action, localDownloadTask))))
      this.manager.showDownloadPrompt(this.msgBase, this.action);
  }
}
