/*
 * A receiver for download-status broadcasts that only reacts to downloads of type 11. On state 3
 * it unregisters itself, asks for the install of the downloaded file, and then moves that file. On
 * state 4 it only unregisters. Any other type or state leaves it registered, waiting for a later
 * broadcast.
 */
package com.tencent.qlauncher.theme.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import qrom.component.download.DownloadData;
import qrom.component.download.DownloadDataBundler;
import com.tencent.qube.storage.StorageUtils;
import qrom.component.log.QRomLog;

final class ThemeLoader$1 extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        QRomLog.d("ThemeLoader", "onReceive -> action = " + action);
        if (DownloadDataBundler.ACTION_DOWNLOAD_STATUS.equals(action)) {
            DownloadData data = DownloadDataBundler.fromBundle(intent.getBundleExtra("KEY_DOWNLOAD_DATA"));
            if (data != null && data.getDownloadType() == 11) {
                if (data.getDownloadState() == 3) {
                    // Unregistering first means later status broadcasts can no longer reach this
                    // receiver. confirmInstall gets the file's directory and name before
                    // moveDownloadedFile runs.
                    context.unregisterReceiver(this);
                    ConfirmDeleteListener.confirmInstall(context, data.getFileDir(), data.getFileName());
                    StorageUtils.moveDownloadedFile(data.getFileDir(), data.getFileName());
                } else if (data.getDownloadState() == 4) {
                    context.unregisterReceiver(this);
                }
            }
        }
    }
}
