/*
 * Checks whether an activity of this package answers the WeLock action and opens it. The answer is
 * cached in a static Boolean that refreshLockState recomputes and isAvailable fills on first use.
 */
package com.tencent.qlauncher.lite.welock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.qlauncher.LauncherApp;

/**
 * Entry to the WeLock encrypted lock screen. Its screens run in the app's ":welock" process and are
 * a module of their own, not part of this project: the entry is available only while an activity of
 * this package answers the lock screen's action, which a package change may alter.
 */
public final class LiteLockManager {
    static final String ACTION_WELOCK = "com.tencent.qlauncher.action.WELOCK";
    /**
     * null until the first check; then the cached result of resolveActivity.
     */
    private static Boolean available;

    private LiteLockManager() {
    }

    private static Intent lockIntent(Context context) {
        Intent intent = new Intent(ACTION_WELOCK);
        // Limiting the intent to this package keeps another app's activity for the same action
        // from counting or opening.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Call this again after a package change, since isAvailable otherwise keeps the first answer.
     */
    public static synchronized void refreshLockState() {
        Context context = LauncherApp.getInstance();
        PackageManager pm = context.getPackageManager();
        available = pm.resolveActivity(lockIntent(context), 0) != null;
    }

    public static synchronized boolean isAvailable() {
        if (available == null) {
            refreshLockState();
        }
        return available;
    }

    public static void open(Context context) {
        // When no activity answers, this returns silently and nothing opens.
        if (!isAvailable()) {
            return;
        }
        Intent intent = lockIntent(context);
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
