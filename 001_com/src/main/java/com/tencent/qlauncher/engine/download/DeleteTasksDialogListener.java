/*
 * Dialog callback for a batch of tasks. Cancel only dismisses the dialog. Confirm dismisses it and
 * then hands every task in the list to the adapter's download manager.
 */
package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

import java.util.List;

final class DeleteTasksDialogListener implements DialogCallback {
  final LauncherDownloadListAdapter adapter;
  
  final TitleMessageDialog dialog;
  
  final List tasks;
  
  DeleteTasksDialogListener(LauncherDownloadListAdapter adapter, TitleMessageDialog dialog, List tasks) {
    this.adapter = adapter;
    this.dialog = dialog;
    this.tasks = tasks;
  }
  
  @Override
  public final void onCancel() {
    this.dialog.dismiss();
  }
  
  @Override
  public final void onConfirm() {
    this.dialog.dismiss();
    // The raw list is cast element by element, so an element that is not a DownloadTask throws
    // ClassCastException here. An empty list adds nothing.
    for (DownloadTask downloadTask : (List<DownloadTask>) this.tasks)
      this.adapter.downloadManager.addTask(downloadTask, null); 
  }
}
