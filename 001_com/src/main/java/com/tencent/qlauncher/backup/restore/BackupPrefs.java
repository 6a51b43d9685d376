/*
 * Reads and writes two values in the backup_pref shared preferences file: a silent-install flag
 * and the time of the last successful restore. Both default to -1 when unset. The flag is opened
 * in multi-process mode. Writes use apply, so they are stored asynchronously.
 */
package com.tencent.qlauncher.backup.restore;

import android.content.Context;

public final class BackupPrefs {
    public static int getSilentInstallFlag(Context context) {
        return context.getSharedPreferences(
                "backup_pref", Context.MODE_MULTI_PROCESS).getInt(
                        "silent_install_flag", -1);
    }

    public static void setSilentInstallFlag(Context context, int value) {
        context.getSharedPreferences("backup_pref",
                Context.MODE_MULTI_PROCESS)
                .edit().putInt("silent_install_flag", value).apply();
    }

    public static long getLastRestoreSuccessTime(Context context) {
        return context.getSharedPreferences("backup_pref",
                Context.MODE_PRIVATE).getLong(
                        "last_restore_succ_timestamp", -1);
    }

    public static void setLastRestoreSuccessTime(Context context, long successTime) {
        context.getSharedPreferences("backup_pref",
                Context.MODE_PRIVATE).edit()
                .putLong("last_restore_succ_timestamp", successTime)
                .apply();
    }
}
