/*
 * Saves the same setting as the confirm handler, but on any dismissal of the dialog.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.content.DialogInterface;

import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.settings.SettingsCloudManager;

/**
 * 移动网络提示关闭时（含返回键）也记下“不再提示”的选择
 */
final class MobileDataDialogDismissListener implements DialogInterface.OnDismissListener {
    final ThemeOnLineFragment fragment;
    final CheckBoxDialog dialog;

    MobileDataDialogDismissListener(ThemeOnLineFragment fragment, CheckBoxDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs for every dismissal, back key and dismiss calls included, and stores false when
        // unchecked, overwriting an earlier true.
        SettingsCloudManager.getInstance().miscHandler.setBoolean("theme_network_no_alert", dialog.isChecked());
    }
}
