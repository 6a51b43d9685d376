/*
 * Callbacks for the network prompt dialog on the theme detail screen. Both buttons save the
 * checkbox state under theme_network_no_alert through the cloud settings' misc handler. Confirming
 * then starts the download task, and cancelling refreshes the download button's state. Either way,
 * the dialog is dismissed last.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.settings.SettingsCloudManager;

final class ThemeNetworkDialogListener implements DialogCallback {
    final ThemeDetailActivity activity;
    final CheckBoxDialog dialog;

    ThemeNetworkDialogListener(ThemeDetailActivity activity, CheckBoxDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        SettingsCloudManager.getInstance().miscHandler.setBoolean("theme_network_no_alert", this.dialog.isChecked());
        this.activity.startDownloadTask();
        this.dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        SettingsCloudManager.getInstance().miscHandler.setBoolean("theme_network_no_alert", this.dialog.isChecked());
        this.activity.updateDownloadButtonState();
        this.dialog.dismiss();
    }
}
