/*
 * Each instance is bound to one dialog and one download task. Either button dismisses the dialog,
 * and only confirming then passes that task to the adapter's retryTask.
 */
package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class DeleteTaskDialogListener implements DialogCallback {
  final LauncherDownloadListAdapter adapter;
  
  final TitleMessageDialog dialog;
  
  final DownloadTask task;
  
  DeleteTaskDialogListener(LauncherDownloadListAdapter adapter, TitleMessageDialog dialog, DownloadTask task) {
    this.adapter = adapter;
    this.dialog = dialog;
    this.task = task;
  }
  
  @Override
  public final void onCancel() {
    this.dialog.dismiss();
  }
  
  @Override
  public final void onConfirm() {
    this.dialog.dismiss();
    // This runs after the dismiss, so the dialog is already closing when the adapter acts on the
    // task.
    this.adapter.retryTask(this.task);
  }
}
