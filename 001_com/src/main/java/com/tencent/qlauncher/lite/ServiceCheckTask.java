/*
 * Delayed check, run from FloatNotifier.showStartNotification, that posts the start notification
 * only when the float view is enabled and FloatViewService is missing from the running-service
 * list.
 */
package com.tencent.qlauncher.lite;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;

final class ServiceCheckTask implements Runnable {

    final FloatNotifier notifier;
    final Context context;

    ServiceCheckTask(FloatNotifier n, Context c) {
        notifier = n;
        context = c;
    }

    @Override
    public final void run() {
        // The cloud flag defaults to true, so a missing value still lets the check run.
        if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<ActivityManager.RunningServiceInfo> serviceList =
                    (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(100);
            boolean showNotification = true;
            // A null list is treated like an empty one: nothing matches, so the notification is
            // posted.
            if (serviceList != null) {
                for (int i = 0; i < serviceList.size(); i++) {
                    new StringBuilder("Service").append(serviceList.get(i).service.getClassName());
                    // Matches by fully qualified class name, so renaming or moving
                    // FloatViewService makes every check fail to match and post.
                    if (serviceList.get(i).service.getClassName().equals(
                            "com.tencent.qlauncher.lite.touchtools.FloatViewService")) {
                        showNotification = false;
                        break;
                    }
                }
            }
            if (showNotification) {
                notifier.reportAndNotify(context);
            }
        }
    }

}
