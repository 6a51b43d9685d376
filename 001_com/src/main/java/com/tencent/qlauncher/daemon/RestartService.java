/*
 * Brings up the launcher UI on restart unless memory is low or the is_launcher_first_launch
 * setting is true (its default when unset), and always stops itself afterwards. onRestart reads
 * that flag through the cloud settings misc handler and checks the system low-memory flag through
 * isLowMemory. It initialises the LauncherUI singleton's view only when that view is not yet
 * initialised, and calls beginLaunch in both cases.
 */
package com.tencent.qlauncher.daemon;

import android.app.ActivityManager;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qrom.tms.daemon.RestartBaseService;
import com.tencent.settings.SettingsCloudManager;

public class RestartService extends RestartBaseService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 重起时的活动
     */
    @Override
    protected final void onRestart() {
        boolean isFirstLaunch = SettingsCloudManager.getInstance().miscHandler.getBoolean("is_launcher_first_launch", true);

        // Both conditions must hold, and a missing flag reads as true, so nothing is launched
        // until the setting has been stored as false.
        if (!isLowMemory() && !isFirstLaunch) {
            LauncherUI instance = LauncherUI.getInstance();
            if (!instance.isInitialized()) {
                instance.initView(this);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1059");
            }
            instance.beginLaunch();
        }
        // Reached on every path, so the service stops whether or not a launch was started.
        stopSelf();
    }

    /**
     * 判断当前是否是lowMemory
     */
    private boolean isLowMemory() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }
}
