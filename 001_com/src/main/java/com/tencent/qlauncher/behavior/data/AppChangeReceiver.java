/*
 * Broadcast receiver that keeps a RecommendAppSource's last launched app in line with package
 * events. An install that is not an update queues an AppAddTask. A removal that is not part of an
 * update, or a private-apps broadcast naming the package, clears lastLaunchedApp under
 * RecommendAppSource.lock and sends message 4 to the source's main handler. Installs and removals
 * that pass RecordManager's package check also send a change notification on
 * BehaviorDataColumns.privateUri, so observers of that URI hear about them.
 */
package com.tencent.qlauncher.behavior.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

import com.tencent.qlauncher.behavior.util.RecordManager;

class AppChangeReceiver extends BroadcastReceiver {
    /**
     * The source whose state this receiver changes directly: its shared lock, lastLaunchedApp and
     * mainHandler.
     */
    final RecommendAppSource source;

    AppChangeReceiver(RecommendAppSource source) {
        this.source = source;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions from any branch are caught below and dropped.
        try {
            QRomLog.d("RecommendAppSource", "onReceive : " + intent.getAction());
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
                String pkgName;
                // A missing data URI gives an empty name, which skips all the work below.
                if (intent.getData() == null) {
                    pkgName = "";
                } else {
                    // For a package broadcast's data URI, the scheme-specific part is the bare
                    // package name.
                    pkgName = intent.getData().getSchemeSpecificPart();
                }

                if (!TextUtils.isEmpty(pkgName)) {
                    // if updating, just ignore
                    if (!intent.getBooleanExtra("android.intent.extra.REPLACING",
                            false)) {
                        // The add work is queued on RecordManager's thread instead of running in
                        // the broadcast callback.
                        RecordManager.post(new AppAddTask(source,
                                pkgName));
                    }

                    // 有App变化，通知一下
                    if (RecordManager.isTencentApp(pkgName)) {
                        // This notification is sent even when the package is being replaced.
                        context.getContentResolver().notifyChange(
                                BehaviorDataColumns.privateUri, null);
                    }
                }
            } else if ("android.intent.action.PACKAGE_REMOVED".equals(intent
                    .getAction())) {
                String pkgName;
                if (intent.getData() == null) {
                    pkgName = "";
                } else {
                    pkgName = intent.getData().getSchemeSpecificPart();
                }

                if (!TextUtils.isEmpty(pkgName)) {
                    // REPLACING on a removal means the package is being reinstalled, so the last
                    // launched app is kept.
                    boolean isUpdateRemove = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
                    // The check and the clear of lastLaunchedApp happen under the shared lock, so
                    // another thread cannot change it in between.
                    synchronized (RecommendAppSource.lock) {
                        // Clears only when the removed package equals lastLaunchedApp's tag; a
                        // null lastLaunchedApp skips the clear.
                        if (!isUpdateRemove && source.lastLaunchedApp != null && pkgName.equals(source.lastLaunchedApp.tag)) {
                            source.lastLaunchedApp = null;
                            // Message 4 goes out only when something was actually cleared, so
                            // removing an unrelated package sends nothing.
                            source.mainHandler.sendEmptyMessage(4);
                        }
                    }

                    // 有App变化，通知一下
                    if (RecordManager.isTencentApp(pkgName)) {
                        context.getContentResolver().notifyChange(BehaviorDataColumns.privateUri, null);
                    }
                }
            } else if ("com.tencent.qlauncher.lite.action.INTELLIGENT_PRIVITE".equals(intent.getAction())) {
                // A single name in INTELLIGENT_PRIVITE takes precedence. The INTELLIGENT_PRIVITES
                // list is read only when that single name is empty, and an empty list ends the
                // handling.
                String pkgName = intent.getStringExtra("INTELLIGENT_PRIVITE");
                // Stays null when a single name was given, so the list branch below cannot run in
                // that case.
                ArrayList<String> pkgNames = null;
                if (TextUtils.isEmpty(pkgName)) {
                    pkgNames = intent.getStringArrayListExtra("INTELLIGENT_PRIVITES");
                    if (pkgNames == null || pkgNames.isEmpty()) {
                        return;
                    }
                }

                synchronized (RecommendAppSource.lock) {
                    // Only one of the two checks can match: pkgNames is non-null only when the
                    // single name was empty.
                    if (!TextUtils.isEmpty(pkgName) && source.lastLaunchedApp != null && pkgName.equals(source.lastLaunchedApp.tag)) {
                        source.lastLaunchedApp = null;
                        source.mainHandler.sendEmptyMessage(4);
                    } else if (pkgNames != null && source.lastLaunchedApp != null && pkgNames.contains(source.lastLaunchedApp.tag)) {
                        source.lastLaunchedApp = null;
                        source.mainHandler.sendEmptyMessage(4);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
