/*
 * Writes the check box state to the cloud setting "theme_network_no_alert" before closing the
 * dialog.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.settings.SettingsCloudManager;

/**
 * 移动网络提示的确定按钮：记下“不再提示”的选择并关闭
 */
final class MobileDataDialogConfirmListener implements DialogListener {
    final ThemeOnLineFragment fragment;
    final CheckBoxDialog dialog;

    MobileDataDialogConfirmListener(ThemeOnLineFragment fragment, CheckBoxDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The box is read before dismiss so the stored value matches what the user saw; an
        // unchecked box stores false.
        SettingsCloudManager.getInstance().miscHandler.setBoolean("theme_network_no_alert", dialog.isChecked());
        dialog.dismiss();
    }
}
