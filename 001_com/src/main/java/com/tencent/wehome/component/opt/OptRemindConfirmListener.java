/*
 * Handles the mobile-data confirmation dialog built by showDownloadPrompt. Confirm starts a
 * non-silent download through handleDownloadAction, dismisses the dialog and reports 0. Cancel
 * only dismisses and reports 1. Each result reaches the listener only if it implements
 * ActivityFinishListener.
 */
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
  /**
   * May be null when showDownloadPrompt found no listener; notifyActivityFinish ignores null.
   */
  final OptMsgListener callback;

  OptRemindConfirmListener(OptDownloadManager manager, OptMsgBase msgBase, OptMsgAction action, TitleMessageDialog dialog, OptMsgListener callback)
  {
    this.manager = manager;
    this.msgBase = msgBase;
    this.action = action;
    this.dialog = dialog;
    this.callback = callback;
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
    // The download starts before the dialog is dismissed and before the activity is told to
    // finish.
    this.manager.handleDownloadAction(this.msgBase, this.action, false);
    this.dialog.dismiss();
    OptDownloadManager.notifyActivityFinish(this.callback, 0);
  }
}
