/*
 * A receiver that reads the package name and a bundled DownloadTaskInfo from each intent, and
 * refreshes the fragment's download button when the package is the page's own.
 */
package com.tencent.qlauncher.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.download.DownloadTaskInfo;
import qrom.component.download.DownloadUtils;

/**
 * The download of the page's app changed (here or on another store screen): its button shows it.
 */
final class AppDetailReceiver extends BroadcastReceiver {
    private final AppDetailFragment fragment;

    AppDetailReceiver(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("KEY_PACKAGE_NAME");
        // Ignored until appDetail has loaded, because appItem is written below and initAppItem
        // sets it up only after the detail arrives.
        if (fragment.args == null || fragment.appDetail == null || pkg == null
                || !pkg.equals(fragment.args.packageName)) {
            return;
        }
        DownloadTaskInfo info = DownloadUtils.fromBundle(intent.getBundleExtra("KEY_DOWNLOAD_DATA"));
        // When fromBundle gives null, the earlier download info stays in place, but the button is
        // still redrawn.
        if (info != null) {
            fragment.appItem.downloadInfo = info;
        }
        fragment.updateDownloadUI(0, fragment.appItem);
    }
}
