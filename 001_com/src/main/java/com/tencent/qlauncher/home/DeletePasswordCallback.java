/*
 * Confirm and cancel handler for the dialog that deletes the private folder password. Both choices
 * dismiss the dialog first. Confirming also clears the stored password and its auth info in the
 * launcher settings, closes the private folder if it is showing, shows a success toast and logs a
 * statistics action.
 */
package com.tencent.qlauncher.home;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

final class DeletePasswordCallback
    implements DialogCallback
{

    DeletePasswordCallback(LauncherUI launcherui, TitleMessageDialog titlemessagedialog)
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
        // Both keys are set to null, so neither the password nor its auth record is left in the
        // settings.
        SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", null);
        SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_auth_info_v2", null);
        // The folder closes, with false passed to closeFolder, only when the layout exists and is
        // in its visible state.
        if(owner.folderRootLayout != null && owner.folderRootLayout.isVisibleState()) {
            owner.folderRootLayout.closeFolder(false);
        }
        Toast.makeText(LauncherApp.getInstance(), owner.context.getString(R.string.delete_password_success), Toast.LENGTH_SHORT).show();
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_221");
    }

    final LauncherUI owner;
    final TitleMessageDialog dialog;
}
