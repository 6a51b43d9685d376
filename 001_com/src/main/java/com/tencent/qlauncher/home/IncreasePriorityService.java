/*
 * Each start command reads the operation, always collapses the status bar first, and then either
 * runs a CleanRunner with an IncreasePriorityListener as its callback or starts Launcher. Zero and
 * negative operations do nothing more.
 */
package com.tencent.qlauncher.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.utils.CleanRunner;
import com.tencent.qlauncher.utils.SafeIntentExtras;

/**
 * Takes the taps on the launcher's ongoing notification (StatusBarHelper), by its
 * "extra_operation": 3 cleans memory and shows the result; the others (5 hot word, 6 the
 * notification itself, 13 weather, 15 the promoted entry) bring the desktop up.
 */
public class IncreasePriorityService extends Service {
    public static final String ACTION = "com.tencent.qlauncher.action.INCREASE_PRIORITY";

    static final int OPERATION_CLEAN = 3;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra gives -1, so such a start only collapses the status bar.
            int operation = SafeIntentExtras.getIntExtraSafe(intent, "extra_operation", -1);
            StatusBarHelper.collapseStatusBar(this);
            if (operation == OPERATION_CLEAN) {
                new CleanRunner().executeWithCallback(new IncreasePriorityListener(this));
            } else if (operation > 0) {
                Intent home = new Intent(this, Launcher.class);
                // Required to start an activity from a service's context.
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
            }
        }
        // The service is not recreated after being killed; each new tap delivers its own intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
