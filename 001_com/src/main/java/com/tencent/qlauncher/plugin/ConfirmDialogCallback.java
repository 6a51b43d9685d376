/*
 * Relays the buttons of a title/message dialog back to the download manager. Confirming starts
 * download preparation for the captured message and action, and either button closes the dialog.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

final class ConfirmDialogCallback implements DialogCallback {

    final PluginDownloadManager2 manager;
    final OptMsgBase base;
    final OptMsgAction action;
    final TitleMessageDialog dialog;

    ConfirmDialogCallback(PluginDownloadManager2 manager, OptMsgBase base, OptMsgAction action, TitleMessageDialog dialog) {
        this.manager = manager;
        this.base = base;
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * prepareDownload runs before dismiss, so the dialog stays up until the message is queued and
     * the task lookup is done.
     */
    @Override
    public final void onConfirm() {
        manager.prepareDownload(base, action);
        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
