/*
 * Opens the backup screen and asks it to resume the last restore when the backup manager reports
 * downloads still pending. The screen starts with an animation from a live Activity. When the
 * context is not an Activity, or is finishing, it starts through the application object instead.
 */
package com.tencent.qlauncher.backup.restore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.WindowAnimations;
import com.tencent.qlauncher.backup.BackupActivity;
import com.tencent.qlauncher.backup.BackupManager;

public final class BackupLauncher {
    /**
     * Returns true only when it launched the screen, that is, when downloads are not complete;
     * false means nothing was started.
     */
    public static boolean startIfNeeded(Context context) {
        boolean ret = true;
        if (!BackupManager.getInstance().checkDownloadsComplete()) {
            startBackupActivity(context, true);
        } else {
            ret = false;
        }
        return ret;
    }

    public static void startBackupActivity(Context context, boolean needResume) {
        Activity activity = null;
        try {
            // A ClassCastException is caught below and leaves activity null, which selects the
            // fallback path.
            activity = (Activity) context;
        } catch (Exception ex) {
            // context is not an Activity; start through the application instead
        }
        final LauncherApp app = LauncherApp.getInstance();
        Intent intent = new Intent(app, BackupActivity.class);
        intent.putExtra("back_str", 1);
        intent.putExtra("resume_last_restore", needResume);
        if (activity != null && !activity.isFinishing()) {
            WindowAnimations.startActivityWithAnimation(activity, intent, 0, 0);
        } else {
            app.startActivitySafely(intent);
        }
    }
}
