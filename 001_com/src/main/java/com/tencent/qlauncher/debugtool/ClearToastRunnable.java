/*
 * Shows a short toast saying a directory clear is running; LogExportTask posts it to the main
 * thread when the clearing flag is set.
 */
package com.tencent.qlauncher.debugtool;

import android.widget.Toast;

final class ClearToastRunnable implements Runnable {
    final LogExportTask task;

    ClearToastRunnable(LogExportTask logExportTask) {
        this.task = logExportTask;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.dialog.context, "正在清理目录，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
