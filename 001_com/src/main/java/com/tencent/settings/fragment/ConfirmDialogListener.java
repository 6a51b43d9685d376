package com.tencent.settings.fragment;

import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

/**
 * Handles the two buttons of the upgrade confirm dialog. Both buttons dismiss it, and only confirm
 * starts the download.
 */
final class ConfirmDialogListener
implements DialogCallback {
    final SettingVersionUpdateDetailView detailView;
    final TitleMessageDialog ui;
    final String verName;
    final String url;
    final int flag;

    ConfirmDialogListener(SettingVersionUpdateDetailView settingVersionUpdateDetailView, TitleMessageDialog titleMessageDialog, String string, String string2, int n) {
        this.detailView = settingVersionUpdateDetailView;
        this.ui = titleMessageDialog;
        this.verName = string;
        this.url = string2;
        this.flag = n;
    }

    @Override
    public final void onCancel() {
        this.ui.dismiss();
    }

    @Override
    public final void onConfirm() {
        // The download starts before the dismiss, using the version, url and flag captured when
        // the dialog was built.
        this.detailView.startDownload(this.verName, this.url, this.flag);
        this.ui.dismiss();
    }
}
