/*
 * Clears the detail view's loadingDialog reference when the dialog is dismissed, so the view no
 * longer holds a dialog that has gone away.
 */
package com.tencent.settings.fragment;

import android.content.DialogInterface;

final class DialogDismissListener
implements DialogInterface.OnDismissListener {
    final SettingVersionUpdateDetailView detailView;

    DialogDismissListener(SettingVersionUpdateDetailView settingVersionUpdateDetailView) {
        this.detailView = settingVersionUpdateDetailView;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.detailView.loadingDialog = null;
    }
}
