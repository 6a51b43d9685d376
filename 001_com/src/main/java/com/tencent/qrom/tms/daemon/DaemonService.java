/*
 * Service whose start command asks the DaemonManager singleton whether a daemon should start,
 * broadcasts the daemon action if so, and then kills its own process.
 */
package com.tencent.qrom.tms.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import qrom.component.log.QRomLog;

public class DaemonService extends Service{

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QRomLog.d("DaemonManager", "onCreate .. ");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        QRomLog.d("DaemonManager", "begin createSocket ");
        // DaemonManager$1 handles this action by connecting to the native daemon.
        if (DaemonManager.getInstance(this).shouldStartDaemon()) {
            Intent i = new Intent("com.tencent.qrom.tms.guard.ACTION_DAEMON_RECEIVER");
            sendBroadcast(i);
        }
        // The process dies here, so the return below is never reached; any broadcast has already
        // been handed off by this point.
        Process.killProcess(Process.myPid());
        return super.onStartCommand(intent, flags, startId);
    }
}
