/*
 * A foreground service that keeps the screen-lock manager enabled and reacts to broadcasts. It
 * listens for screen on and off, user-present, and SIM-state broadcasts, plus a lock action that
 * only holders of a permission can send. The receivers are built in the constructor, registered in
 * onCreate, and unregistered in onDestroy. A start intent with extra "stop" set to true stops the
 * service, and only in that case does onDestroy disable the manager.
 */
package com.tencent.module.screenlock;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class LockService extends Service {
    private boolean stopRequested = false;
    private BroadcastReceiver screenStateReceiver;
    private BroadcastReceiver lockActionReceiver;

    TelephonyManager telephonyManager;
    Context baseContext;

    public LockService() {
        super();
        this.screenStateReceiver = new ScreenStateReceiver(this);
        this.lockActionReceiver = new LockActionReceiver(this);
    }

    @Override
    public void onCreate() {
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        // Foreground status uses an empty notification with id 1.
        startForeground(1, notification);
        baseContext = getBaseContext();
        // prepare runs before enable.
        ScreenLockManager2.getInstance().prepare();
        ScreenLockManager2.getInstance().enable();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        registerReceiver(screenStateReceiver, filter);

        IntentFilter lockFilter = new IntentFilter("com.tencent.launcher.lock_action");
        // Only senders holding this permission can deliver the action; the null handler runs the
        // receiver on the main thread.
        registerReceiver(lockActionReceiver, lockFilter,
                "com.tencent.qqlauncher.permission.LOCK_SCREEN", null);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            // Each start overwrites the flag, so a later start without the extra clears an earlier
            // stop request.
            stopRequested = intent.getBooleanExtra("stop", false);
            if (stopRequested) stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported.
        return null;
    }

    @Override
    public void onDestroy() {
        if (stopRequested) {
            ScreenLockManager2.getInstance().disable();
        }
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(lockActionReceiver);
        super.onDestroy();
    }
}
