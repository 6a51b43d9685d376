package com.tencent.qlauncher.engine.download.installer;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.dialog.TipDialog;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;

/**
 * Installing finished downloads: an APK goes to the system installer, whose confirmation the
 * launcher's accessibility service presses when the user has turned that service on. Before a batch
 * install the user is asked once to turn it on.
 */
public final class SilentInstallUtil {
    private static final String SERVICE = "com.tencent.qlauncher.accessibility.LauncherAccessibilityService";

    /** Set when the user was sent to the accessibility settings and is expected back. */
    public static volatile boolean awaitingAccessibilityReturn;

    private SilentInstallUtil() {
    }

    /** Whether the launcher's accessibility service is turned on. */
    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return !TextUtils.isEmpty(enabled) && enabled.contains(context.getPackageName() + "/" + SERVICE);
    }

    /**
     * Asks the user to turn the service on when it is off; true when the dialog is shown (the
     * callback then gets the answer), false when nothing needs asking.
     */
    public static boolean showRestoreDialog(Context context, DialogHandledCallback callback) {
        if (isServiceEnabled(context)) {
            return false;
        }
        TipDialog dialog = new TipDialog(context, context.getString(R.string.launcher_silent_install_title),
                context.getString(R.string.launcher_silent_install_message), true);
        dialog.setPositiveListener(new MarketPopupListener(dialog, callback));
        dialog.show();
        return true;
    }

    /** Opens the accessibility settings; false when they can't be opened. */
    public static boolean openSecuritySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LauncherApp.getInstance().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Back from the settings: the callback learns whether the service is on now. */
    public static void onSettingsReturned(Context context, DialogHandledCallback callback) {
        if (awaitingAccessibilityReturn) {
            awaitingAccessibilityReturn = false;
            if (callback != null) {
                callback.onDialogHandled(isServiceEnabled(context));
            }
        }
    }

    /** Installs the downloaded APK of the package (task id for the progress it reports). */
    public static void startSilentInstall(String packageName, String apkPath, int taskId, Object extra) {
        FileUtils.installApk(LauncherApp.getInstance(), apkPath);
    }
}
