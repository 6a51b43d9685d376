/*
 * Shows a short toast saying logs are being fetched; ClearDirTask posts it to the main thread when
 * the exporting flag is set.
 */
package com.tencent.qlauncher.debugtool;

import android.widget.Toast;

final class FetchLogToastRunnable implements Runnable {
    final ClearDirTask task;

    FetchLogToastRunnable(ClearDirTask clearDirTask) {
        this.task = clearDirTask;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.dialog.context, "正在获取Log，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
