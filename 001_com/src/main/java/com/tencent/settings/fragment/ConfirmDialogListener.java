/*
 * Handles the two buttons of a title-and-message dialog. Confirm passes the version name, URL and
 * flag captured at construction to the detail view's startDownload, then dismisses the dialog.
 * Cancel only dismisses it.
 */
package com.tencent.settings.fragment;

import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class ConfirmDialogListener
implements DialogCallback {
    final SettingVersionUpdateDetailView detailView;
    final TitleMessageDialog ui;
    final String verName;
    final String url;
    final int flag;

    ConfirmDialogListener(SettingVersionUpdateDetailView detailView, TitleMessageDialog dialog, String verName, String url, int flag) {
        this.detailView = detailView;
        this.ui = dialog;
        this.verName = verName;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public final void onCancel() {
        this.ui.dismiss();
    }

    @Override
    public final void onConfirm() {
        // The download is started before the dismiss, so the dialog stays up until startDownload
        // returns.
        this.detailView.startDownload(this.verName, this.url, this.flag);
        this.ui.dismiss();
    }
}
