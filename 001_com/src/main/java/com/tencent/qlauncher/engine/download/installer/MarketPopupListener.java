/*
 * Handles the confirm button of a TipDialog. If the dialog is still showing, it is dismissed and
 * SilentInstallUtil.openSecuritySettings is tried. When that succeeds, a popup tip is shown, and
 * if a callback exists the shared static awaitingAccessibilityReturn flag is set. When it fails,
 * the callback is told false.
 */
package com.tencent.qlauncher.engine.download.installer;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;
import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.qlauncher.widget.dialog.TipDialog;
import com.tencent.qqlauncher.R;

final class MarketPopupListener implements DialogListener {
    final TipDialog dialog;
    final DialogHandledCallback callback;

    MarketPopupListener(TipDialog tipDialog, DialogHandledCallback dialogHandledCallback) {
        this.dialog = tipDialog;
        this.callback = dialogHandledCallback;
    }

    @Override
    public final void onConfirm() {
        // A null or already dismissed dialog turns confirm into a no-op, so a repeated click does
        // nothing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            if (SilentInstallUtil.openSecuritySettings()) {
                if (this.callback != null) {
                    SilentInstallUtil.awaitingAccessibilityReturn = true;
                }
                PopupManager.getInstance().showPopup(LauncherApp.getInstance(), R.string.launcher_market_popupwin_tips);
            } else if (this.callback != null) {
                this.callback.onDialogHandled(false);
            }
        }
    }
}
