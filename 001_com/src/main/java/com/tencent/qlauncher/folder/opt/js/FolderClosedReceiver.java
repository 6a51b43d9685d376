/*
 * Listens for the launcher's folder-closed broadcast. On that action only, it marks the shared
 * FolderOptJsBridge active and asks it to check whether to exit.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FolderClosedReceiver extends BroadcastReceiver {
    final FolderOptJsBridge bridge;

    FolderClosedReceiver(FolderOptJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.tencent.qlauncher.ACTION_FOLDER_CLOSED".equals(intent.getAction())) {
            this.bridge.active = true;
            this.bridge.checkAndExit();
        }
    }
}
