/*
 * Runs per-process application setup off the main thread, keyed by the current process name.
 * Processes other than the main one start Statistics, while the main process registers an
 * AppReceiver for USER_PRESENT. Every process then initialises its database and shared-preference
 * monitoring, and the lite and welock processes get their own start-up step.
 */
package com.tencent.qlauncher;

import android.content.IntentFilter;
import android.os.AsyncTask;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.FloatNotifier;
import com.tencent.qlauncher.lite.welock.WeLockNotificationService;

final class LauncherAppInitTask extends AsyncTask<Void, Void, Void> {
    final LauncherApp app;

    LauncherAppInitTask(final LauncherApp appRef) {
        this.app = appRef;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        String processName = this.app.getProcessName();
        if (!LauncherApp.mainProcessName.equals(processName)) {
            Statistics.init(LauncherApp.appContext);
        } else {
            // Stored on the app instance, so the registered receiver stays reachable from
            // LauncherApp after this task ends.
            this.app.appReceiver = new LauncherApp.AppReceiver(this.app);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.USER_PRESENT");
            this.app.registerReceiver(this.app.appReceiver, filter);
        }
        // Runs in every process after the branch above, with the process name choosing what to
        // initialise.
        this.app.initDatabase(processName);
        if (processName.equals(LauncherApp.liteProcessName)) {
            new FloatNotifier().showStartNotification(this.app.getApplicationContext());
        }
        this.app.monitorSharedPreferences(processName);
        if (processName.equals(LauncherApp.welockProcessName)) {
            WeLockNotificationService.start(LauncherApp.appContext);
        }
        return null;
    }
}
