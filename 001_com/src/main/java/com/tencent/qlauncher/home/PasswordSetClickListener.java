/*
 * Button-click counterpart of PasswordSetCallback. On a click it validates the six-digit password,
 * stores both encrypted values, shows the success toast, closes any visible folder, sets
 * passwordChecking and dismisses the dialog. A password that fails isValidPassword only gets a
 * failure toast; nothing is stored and the dialog stays open.
 */
package com.tencent.qlauncher.home;

import android.view.View;

import com.tencent.qlauncher.common.LauncherFullScreenDialog;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.SixNumberPasswordView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;

final class PasswordSetClickListener implements View.OnClickListener {
    final LauncherFullScreenDialog dialog;
    final SixNumberPasswordView passwordView;
    final StringBuilder passwordBuilder;
    final LauncherUI launcherUI;

    PasswordSetClickListener(LauncherUI launcherUI, SixNumberPasswordView sixNumberPasswordView, StringBuilder sb, LauncherFullScreenDialog launcherFullScreenDialog) {
        this.launcherUI = launcherUI;
        this.passwordView = sixNumberPasswordView;
        this.passwordBuilder = sb;
        this.dialog = launcherFullScreenDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String password = this.passwordView.getPassword();
        if (SixNumberPasswordView.isValidPassword(password)) {
            // The text gathered in passwordBuilder and the view's current password are written
            // under separate keys, both before the dialog closes.
            SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", FileUtils2.encrypt(this.passwordBuilder.toString()));
            SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_auth_info_v2", FileUtils2.encrypt(password));
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_219");
            this.launcherUI.toastUtil.showToast(R.string.set_allpassword_success);
            if (this.launcherUI.folderRootLayout != null && this.launcherUI.folderRootLayout.isVisibleState()) {
                this.launcherUI.folderRootLayout.closeFolder(false);
            }
            // Set only on success. The failure path leaves passwordChecking as it was.
            this.launcherUI.passwordChecking = true;
            this.dialog.dismiss();
            return;
        }
        this.launcherUI.toastUtil.showToast(R.string.set_allpassword_check_failed);
    }
}
