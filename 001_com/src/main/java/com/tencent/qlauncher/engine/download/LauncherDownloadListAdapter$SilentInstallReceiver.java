package com.tencent.qlauncher.engine.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the silent installer's progress (task id, progress value, package) and hands it to the
 * download list.
 */
final class LauncherDownloadListAdapter$SilentInstallReceiver extends BroadcastReceiver {
    private final LauncherDownloadListAdapter adapter;

    LauncherDownloadListAdapter$SilentInstallReceiver(LauncherDownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.updateProgress(intent.getIntExtra("task_id", -1), intent.getIntExtra("progress", -1),
                intent.getStringExtra("package_name"));
    }
}
