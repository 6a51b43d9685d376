package com.tencent.wehome.component.opt;

import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

final class OptRemindConfirmListener
  implements DialogCallback
{
  final OptDownloadManager manager;
  final OptMsgBase msgBase;
  final OptMsgAction action;
  final TitleMessageDialog dialog;
  final OptMsgListener callback;

  OptRemindConfirmListener(OptDownloadManager paramOptDownloadManager, OptMsgBase paramOptMsgBase, OptMsgAction paramOptMsgAction, TitleMessageDialog paramTitleMessageDialog, OptMsgListener paramOptMsgListener)
  {
    this.manager = paramOptDownloadManager;
    this.msgBase = paramOptMsgBase;
    this.action = paramOptMsgAction;
    this.dialog = paramTitleMessageDialog;
    this.callback = paramOptMsgListener;
  }

  @Override
  public final void onCancel()
  {
    this.dialog.dismiss();
    OptDownloadManager.notifyActivityFinish(this.callback, 1);
  }

  @Override
  public final void onConfirm()
  {
    this.manager.handleDownloadAction(this.msgBase, this.action, false);
    this.dialog.dismiss();
    OptDownloadManager.notifyActivityFinish(this.callback, 0);
  }
}
