/*
 * Background task that reads a few launcher settings and logs them as one statistics event.
 * doInBackground takes its first parameter as a tag. It reads the GuideRouter flag and the cloud
 * "open_floatview" setting (default true), and sends command 2 to FloatViewService. When the
 * launcher is not the default one, it logs a value of the form tag#flag#setting, for example
 * "x#true#false".
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class StatReportTask extends AsyncTaskCompat<String, Integer, Void> {
    final StaticReceiver receiver;

    StatReportTask(StaticReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected final Void doInBackground(String... params) {
        // At least one parameter is required; executing with none throws
        // ArrayIndexOutOfBoundsException.
        String str = params[0];
        LauncherApp app = LauncherApp.getInstance();
        boolean enabled = GuideRouter.isEnabled(app, false);
        FloatViewService.sendCommand(app, 2);
        boolean floatViewOpen = SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true);
        if (!HomeActivityUtil.isDefaultLauncher()) {
            Statistics.logEvent("QLAUNCHER_WIFI_COUNT_1345", str + "#" + enabled + "#" + floatViewOpen);
        }
        return null;
    }
}
