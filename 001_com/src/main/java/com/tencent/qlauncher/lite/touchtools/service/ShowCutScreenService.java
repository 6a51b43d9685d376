/*
 * Opens a screenshot: the start intent's data uri is handed to an image viewer and the service
 * stops right after, whether or not that worked.
 */
package com.tencent.qlauncher.lite.touchtools.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qlauncher.statusbar.StatusBarHelper;

/**
 * Started by the screenshot notification with the file uri: opens the image in a viewer and
 * stops.
 */
public class ShowCutScreenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getData() != null) {
            try {
                // The notification with id 160002 is cancelled before the viewer starts.
                StatusBarHelper.cancelNotification(this, 160002);
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.addCategory(Intent.CATEGORY_DEFAULT);
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.setDataAndType(intent.getData(), "image/*");
                startActivity(view);
            } catch (Exception e) {
                // A missing viewer or any other failure is only logged; the service still stops
                // below.
                e.printStackTrace();
            }
        }
        // stopSelf(startId) stops the service only if this was its latest start, and
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
