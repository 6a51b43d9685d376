/*
 * Runs a service in the lock-screen process that does nothing but stay started.
 */
package com.tencent.qlauncher.lite.welock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The lock screen process's service: LauncherApp starts it when the ":welock" process comes up,
 * and it asks to be restarted if the system stops it, so the lock screen process stays alive.
 */
public class WeLockNotificationService extends Service {

    public static void start(Context context) {
        // Any RuntimeException from the start is swallowed, so callers need no guard.
        try {
            context.startService(new Intent(context, WeLockNotificationService.class));
        } catch (RuntimeException e) {
            // Not declared in this build, or background starts are refused: nothing to keep alive.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; it does no work
        // per start.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
