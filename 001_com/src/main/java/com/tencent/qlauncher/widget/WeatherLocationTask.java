/*
 * Starts a location request for the weather manager and passes the manager to startLocation. The
 * manager's LocationUtils is created on first use and reused afterwards.
 */
package com.tencent.qlauncher.widget;

import com.tencent.lbs.LocationUtils;
import com.tencent.qlauncher.LauncherApp;

final class WeatherLocationTask implements Runnable {
    final WeatherWidgetManager manager;

    WeatherLocationTask(WeatherWidgetManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            // Both statuses are reset to -1 before each attempt.
            manager.cellStatus = -1;
            manager.wifiStatus = -1;

            if (manager.locationUtils == null) {
                manager.locationUtils = new LocationUtils(LauncherApp.getInstance());
            }

            int result = manager.locationUtils.startLocation(manager);

            // A nonzero start result, or any exception, is reported with code 404 and the error
            // code or message. On success, any pending message 103 is removed first and then
            // requeued 180000 ms (three minutes) ahead, so only one stays queued.
            if (result != 0) {
                manager.reportLocationError(404, "location_failure_startLocation_error",
                        "error code　: " + result);
            } else {
                manager.handler.removeMsg(103);
                manager.handler.sendMsgDelayed(103, 180000L);
            }
        } catch (Exception e) {
            manager.reportLocationError(404, "location_failure_startLocation_exception",
                    "exception　: " + e.getMessage());
        }
    }
}
