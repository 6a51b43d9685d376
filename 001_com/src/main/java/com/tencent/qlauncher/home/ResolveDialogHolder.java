package com.tencent.qlauncher.home;

import android.app.Dialog;

import com.tencent.qlauncher.widget.dialog.DialogCallback;

/**
 * Answer of the dialogs that lead to setting the launcher as default: on confirm the resolver
 * guide goes and the chosen action runs (ResolveViewRemoveRunnable).
 *
 * action: 0 sets the default launcher, 1 tells the user where to do it.
 */
final class ResolveDialogHolder implements DialogCallback {
    final LauncherUI homeHost;
    final Dialog dialog;
    final int action;

    ResolveDialogHolder(LauncherUI homeHost, Dialog dialog) {
        this(homeHost, dialog, 0);
    }

    ResolveDialogHolder(LauncherUI homeHost, Dialog dialog, int action) {
        this.homeHost = homeHost;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onConfirm() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (homeHost.dragLayer != null) {
            homeHost.dragLayer.post(new ResolveViewRemoveRunnable(this));
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
