/*
 * A receiver for three kinds of intent: the update service's result, the store's own refresh, and
 * any other intent that carries a data URI, which is passed on as a local package-changed
 * broadcast.
 */
package com.tencent.qlauncher.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.apkupdate.logic.model.AppUpdateInfo;
import com.tencent.qlauncher.appstore.data.AppStoreCache;

import java.util.ArrayList;

/**
 * The store's receiver: a finished update check (its list is loaded, or the check is marked failed),
 * a refresh, or an app installed, changed or removed (told to the store's pages).
 */
final class AppStoreActivity$1 extends BroadcastReceiver {
    private final AppStoreActivity activity;

    AppStoreActivity$1(AppStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppUpdateService.ACTION_APP_UPDATE.equals(action)) {
            if (intent.getBooleanExtra("is_success", false)) {
                ArrayList<AppUpdateInfo> list = intent.getParcelableArrayListExtra("app_list");
                // A successful check gives state 1 when the list is empty or missing and 0 when
                // updates exist; a failed check sets state 2 below.
                AppStoreCache.updateState = list == null || list.isEmpty() ? 1 : 0;
                // The list, even when null, is loaded in a task run in parallel, not inside this
                // receiver.
                new UpdateListLoadTask(activity, list).executeParallel();
            } else {
                AppStoreCache.updateState = 2;
                activity.refreshCurrentPage();
            }
        } else if (AppStoreBroadcast.ACTION_REFRESH.equals(action)) {
            activity.refreshCurrentPage();
        } else if (intent.getData() != null) {
            Intent changed = new Intent(AppStoreBroadcast.ACTION_PACKAGE_CHANGED);
            // For a package URI the scheme-specific part is the package name:
            // package:com.example.app gives com.example.app.
            changed.putExtra("KEY_PACKAGE_NAME", intent.getData().getSchemeSpecificPart());
            // The system action is passed along so that listeners can tell an install, a change
            // and a removal apart.
            changed.putExtra("KEY_ACTION_NAME", action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(changed);
        }
    }
}
