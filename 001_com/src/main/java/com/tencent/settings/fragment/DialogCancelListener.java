/*
 * Handles the user cancelling the version detail's dialog. It aborts the pending version check
 * request and, when the detail view has a settings listener, returns to the previous settings
 * page.
 */
package com.tencent.settings.fragment;

import android.content.DialogInterface;

import com.tencent.qlauncher.preference.VersionUpdateManager;

final class DialogCancelListener
implements DialogInterface.OnCancelListener {
    final SettingVersionUpdateDetailView detailView;

    DialogCancelListener(SettingVersionUpdateDetailView settingVersionUpdateDetailView) {
        this.detailView = settingVersionUpdateDetailView;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        VersionUpdateManager.getInstance().cancelCheckRequest();
        if (this.detailView.settingsListener != null) {
            this.detailView.settingsListener.backToPreviousPage();
        }
    }
}
