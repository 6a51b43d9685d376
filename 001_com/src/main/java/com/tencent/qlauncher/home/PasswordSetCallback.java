/*
 * Handles the enter action of a six-digit password view. A valid entry is saved as two encrypted
 * settings strings, together with the earlier text in passwordBuilder. Then any visible folder is
 * closed, a success toast is shown, passwordChecking is set and the dialog is dismissed. An
 * invalid entry only shows a failure toast and leaves the dialog open for another try.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.common.LauncherFullScreenDialog;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.OnEnterListener;
import com.tencent.qlauncher.folder.SixNumberPasswordView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.util.FileUtils2;

final class PasswordSetCallback implements OnEnterListener {
    final SixNumberPasswordView passwordView;
    final StringBuilder passwordBuilder;
    final LauncherFullScreenDialog dialog;
    final LauncherUI launcherUI;

    PasswordSetCallback(LauncherUI launcherUI, SixNumberPasswordView sixNumberPasswordView, StringBuilder sb, LauncherFullScreenDialog launcherFullScreenDialog) {
        this.launcherUI = launcherUI;
        this.passwordView = sixNumberPasswordView;
        this.passwordBuilder = sb;
        this.dialog = launcherFullScreenDialog;
    }

    @Override // com.tencent.qlauncher.folder.OnEnterListener
    public void onEnter() {
        String password = this.passwordView.getPassword();
        if (SixNumberPasswordView.isValidPassword(password)) {
            // The builder's text goes to private_folder_password and the view's password goes to
            // private_folder_auth_info_v2, each through FileUtils2.encrypt.
            SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_password", FileUtils2.encrypt(this.passwordBuilder.toString()));
            SettingsCloudManager.getInstance().launcherHandler.putString("private_folder_auth_info_v2", FileUtils2.encrypt(password));
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_219");
            // The folder is closed before the toast. PasswordSetClickListener runs these two steps
            // in the opposite order.
            if (this.launcherUI.folderRootLayout != null && this.launcherUI.folderRootLayout.isVisibleState()) {
                this.launcherUI.folderRootLayout.closeFolder(false);
            }
            this.launcherUI.toastUtil.showToast(R.string.set_allpassword_success);
            this.launcherUI.passwordChecking = true;
            this.dialog.dismiss();
            return;
        }
        this.launcherUI.toastUtil.showToast(R.string.set_allpassword_check_failed);
    }
}
