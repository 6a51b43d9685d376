/*
 * Runs one update check per service instance. onCreate initialises the update SDK and registers
 * this service as its listener, and the first onStartCommand sends the installed package names.
 * Whichever callback follows, success or failure, broadcasts the result locally and calls
 * stopSelf. On success the list is also saved through AppUpdateDao and, if a cloud setting allows,
 * announced to the launcher with the update count. onDestroy unregisters the listener and kills
 * the whole process when AppStoreCache.activityCount is zero or less.
 */
package com.tencent.qlauncher.appstore;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.apkupdate.AppUpdateManager;
import com.tencent.apkupdate.UpdateListener;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.appstore.db.AppUpdateDao;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

public class AppUpdateService extends Service implements UpdateListener {

    /**
     * Action of the local broadcast that reports each check's result to the UI.
     */
    public static final String ACTION_APP_UPDATE = AppConstants.PACKAGE_NAME + ".appstore.update";
    /**
     * Extra start commands that arrive while a check is pending do not start a second check.
     */
    private boolean updateStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUpdateManager.getInstance();
        AppUpdateManager.init(getApplicationContext());
        AppUpdateManager.getInstance();
        AppUpdateManager.registerListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!updateStarted) {
            updateStarted = true;
            startUpdateCheck();
        }
        // Uses the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUpdateManager.getInstance();
        AppUpdateManager.unregisterListener(this);
        updateStarted = false;
        // With no app store activity counted as open, the process is ended once the check is over.
        if (AppStoreCache.activityCount <= 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private static void startUpdateCheck() {
        // Raw list of package name strings; null entries are skipped, and a null cache still sends
        // an empty list to checkUpdate.
        ArrayList packageNames = new ArrayList();

        if (AppStoreCache.installedPackages != null) {
            for (PackageInfo pInfo : (List<PackageInfo>) AppStoreCache.installedPackages) {
                if (pInfo != null) {
                    packageNames.add(pInfo.packageName);
                }
            }
        }
        QRomLog.d("liqf", "app update SDK start, upload size is " + packageNames.size());
        AppUpdateManager.getInstance();
        AppUpdateManager.checkUpdate(packageNames);
    }

    @Override
    public final void onUpdateSuccess(ArrayList updateInfoList) {
        QRomLog.d("liqf", "app update size is " + updateInfoList.size());
        //save update info list
        AppUpdateDao.saveUpdateList(this, updateInfoList);

        //notify UI
        Intent intent = new Intent(ACTION_APP_UPDATE);
        // UI receivers read "is_success" and, on success only, "app_list".
        intent.putExtra("is_success", true);
        intent.putParcelableArrayListExtra("app_list", updateInfoList);
        LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);

        //desktop update alarm
        if (SettingsCloudManager.getInstance().miscHandler.getBoolean("appstore_desktop_update_alarm", true)) {
            Intent alarmIntent = new Intent(Launcher.ACTION_MARKET_UPDATE_PUSH_MSG);
            // For example, 3 updates gives a true push flag with tag "3"; an empty list gives
            // false and no tag.
            boolean isShowPush = (updateInfoList != null && !updateInfoList.isEmpty());
            alarmIntent.putExtra("Launcher.EXTRA_IS_SHOW_PUSH", isShowPush);
            if (isShowPush) {
                alarmIntent.putExtra("Launcher.EXTRA_KEY_TAG", String.valueOf(updateInfoList.size()));
            }
            // Sent through the context's global broadcast, not LocalBroadcastManager like the UI
            // notice above.
            sendBroadcast(alarmIntent);
        }

        // Ends the service, which leads to onDestroy and possibly the process kill.
        stopSelf();
    }

    @Override
    public final void onUpdateFailed(String errorMsg) {
        QRomLog.d("liqf", "app update failed");
        //notify UI
        Intent intent = new Intent(ACTION_APP_UPDATE);
        // The failure broadcast carries no "app_list" extra.
        intent.putExtra("is_success", false);
        LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
        stopSelf();
    }

}
