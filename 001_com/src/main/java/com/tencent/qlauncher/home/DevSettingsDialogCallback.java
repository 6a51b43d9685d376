/*
 * Dialog callback that opens a system settings screen through the launcher's startActivitySafely
 * when confirmed; cancelling only dismisses the dialog.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;

import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.tms.system.BuildFlags;
import com.tencent.tms.system.SettingsIntents;

final class DevSettingsDialogCallback
    implements DialogCallback
{

    DevSettingsDialogCallback(LauncherUI launcherui, TitleMessageDialog titlemessagedialog)
    {
        owner = launcherui;
        dialog = titlemessagedialog;
    }

    @Override
    public final void onCancel()
    {
        dialog.dismiss();
    }

    @Override
    public final void onConfirm()
    {
        dialog.dismiss();
        // In a DEV_MODE build the developer options screen opens directly. Otherwise
        // SettingsIntents.prepare is called first, and the action it then reports picks the
        // screen; the order of these two calls is kept.
        boolean flag = BuildFlags.DEV_MODE;
        if(!flag)
        {
            Launcher launcher = owner.launcher;
            SettingsIntents.prepare();
            String s = SettingsIntents.getSettingsAction();
            Intent intent2 = new Intent(s);
            launcher.startActivitySafely(intent2, null, true);
        } else
        {
            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            owner.launcher.startActivitySafely(intent, null, true);
        }
    }

    final LauncherUI owner;
    final TitleMessageDialog dialog;
}
