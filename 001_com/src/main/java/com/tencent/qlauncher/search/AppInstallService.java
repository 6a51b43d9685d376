/*
 * A background worker adds or removes one package's rows in the search app table. Callers set
 * KEY_ACTION to "ACTION_ADD" or "ACTION_DELETE" and KEY_PACKAGENAME to the package. IntentService
 * runs each intent in turn off the main thread, so the provider writes are serialised. An unknown
 * action only logs the package name.
 */
package com.tencent.qlauncher.search;

import android.app.IntentService;
import android.content.Intent;

import qrom.component.log.QRomLog;

public class AppInstallService extends IntentService {
    private static final String LOG_TAG = "AppInstallService";
    private static final String ACTION_ADD = "ACTION_ADD";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    public AppInstallService() {
        super("AppInstallService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent, for example after a restart. That case is ignored.
        if (intent != null) {
            String action = intent.getStringExtra("KEY_ACTION");
            String packageName = intent.getStringExtra("KEY_PACKAGENAME");
            QRomLog.d(LOG_TAG, "onHandleIntent : packageName = " + packageName);
            if (ACTION_ADD.equals(action)) {
                // Adds one row per launchable activity of the package, using its label as the
                // title.
                LauncherSearchManager.insertSearchAppInfo(this, packageName);
                QRomLog.d(LOG_TAG, "onHandleIntent -> insertSearchAppInfo packageName = " + packageName);
            } else if (ACTION_DELETE.equals(action)) {
                // Removes every row whose packageName equals the extra.
                LauncherSearchManager.deleteSearchAppInfo(this, packageName);
                QRomLog.d(LOG_TAG, "onHandleIntent -> deleteSearchAppInfo packageName = " + packageName);
            }
        }
    }

}
