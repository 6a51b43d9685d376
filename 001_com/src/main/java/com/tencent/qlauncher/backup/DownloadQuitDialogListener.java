/*
 * Handles the quit-while-downloading dialog. Cancel only dismisses it and keeps the screen.
 * Confirm dismisses it, logs whether isHostFinishing was set, cancels unfinished tasks when it was
 * not, and always returns to the launcher.
 */
package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qlauncher.widget.dialog.DialogCallback;

import java.util.ArrayList;
import java.util.List;

final class DownloadQuitDialogListener implements DialogCallback {
    final BackupActivity owner;
    final CheckBoxDialog dialog;
    final List apps;

    DownloadQuitDialogListener(BackupActivity owner, CheckBoxDialog dialog,
            List apps) {
        this.owner = owner;
        this.dialog = dialog;
        this.apps = apps;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismiss();
        // 取消掉没下载的
        final boolean finishAll = this.dialog.isHostFinishing(); // 是勾选状态
        // 去掉勾号,是取消下载
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1234", (finishAll) ? ("1")
                : ("0"));
        // Every task with a positive id and a status other than 4 is removed from
        // restoreController, and its id passed to addDownloadingSection; e.g. tasks {id 5, status
        // 2}, {id 6, status 4} and {id 0} yield [5].
        if (!finishAll) {
            // 取消正在下载的任务
            final List taskIds = new ArrayList();
            for (final Object tmpData : this.apps) {
                final DownloadTask tmpTask = (DownloadTask) tmpData;
                final int taskId = tmpTask.getTaskId();
                if (taskId > 0 && tmpTask.getStatus() != 4) {
                    taskIds.add(taskId);
                }
            }

            this.owner.restoreController.removeTasks(taskIds);
            this.owner.restoreAdapter.addDownloadingSection(taskIds);
        }
        // Reached in both cases, so confirming always leaves the screen.
        this.owner.launchLauncher();
    }
}
