/*
 * Receives the daemon broadcast, connects to the native daemon using the manager's socket name,
 * then unregisters the manager's stored receiver; intents with any other action are ignored.
 */
package com.tencent.qrom.tms.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DaemonManager$1 extends BroadcastReceiver {
    final DaemonManager daemonManager;

    DaemonManager$1(DaemonManager manager) {
        super();
        daemonManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.tencent.qrom.tms.guard.ACTION_DAEMON_RECEIVER".equals(intent.getAction())) {
            DaemonNative.connectDaemonNative(daemonManager.socketName);
            daemonManager.context.unregisterReceiver(daemonManager.receiver);
        }

    }
}
