/*
 * Uncaught-exception handler for a remote process. It stores the crash count and last crash time
 * in RemoteCrashStore under a key from RemoteProcessManager, then defers to the base handler with
 * type 3 and its own log file. A crash within 180 seconds of the previous one increments the
 * stored count, while a later crash stores 0.
 */
package com.tencent.common.crash;

import android.content.Context;

import com.tencent.remote.RemoteCrashStore;
import com.tencent.remote.RemoteProcessManager;
import com.tencent.tms.customized.PublicBuildInfo;

import qrom.component.log.QRomLog;

public class QubeRemoteCrashHandler extends BaseCrashHandler {
    public QubeRemoteCrashHandler(Context context) {
        super(context, 3, "");
        setLogFileName("notifyCrashLog" + PublicBuildInfo.getAppSnPublishType(context) + ".log");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // RemoteProcessManager.load() is called before every getCrashTimeKey() call in this
        // method.
        RemoteProcessManager.load();
        long last_time = RemoteCrashStore.getLastCrashTime(RemoteProcessManager.getCrashTimeKey());
        RemoteProcessManager.load();
        int crash_cnt = RemoteCrashStore.getCrashCount(RemoteProcessManager.getCrashTimeKey());
        long cur_time = System.currentTimeMillis();
        // 180000 ms is 3 minutes. Example: a crash 100 s after the last one stores count+1. After
        // a 200 s gap, 0 is stored, but crash_cnt keeps the old value, so the log line below
        // prints the previous count.
        if (cur_time - last_time < 180000L) {
            crash_cnt ++;
            RemoteProcessManager.load();
            RemoteCrashStore.setCrashCount(RemoteProcessManager.getCrashTimeKey(), crash_cnt);
        } else {
            RemoteProcessManager.load();
            RemoteCrashStore.setCrashCount(RemoteProcessManager.getCrashTimeKey(), 0);
        }
        QRomLog.w("QubeRemoteCrashHandler","quberemote crash cnt "+crash_cnt);
        RemoteProcessManager.load();
        RemoteCrashStore.setLastCrashTime(RemoteProcessManager.getCrashTimeKey(), System.currentTimeMillis());
        super.uncaughtException(thread, e);
    }
}
