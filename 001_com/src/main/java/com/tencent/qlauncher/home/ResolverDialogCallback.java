/*
 * Handles the buttons of the launcher's second resolver dialog. Confirm closes the dialog if it is
 * showing, then sets the default launcher automatically from the second-guide source. Cancel logs
 * an action and shows a long toast. Only if the dialog was showing does cancel close it and clear
 * the dialog source.
 */
package com.tencent.qlauncher.home;

import android.widget.Toast;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qqlauncher.R;

final class ResolverDialogCallback implements DialogCallback {
    final Launcher launcher;

    ResolverDialogCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onConfirm() {
        if (this.launcher.resolverSecondDialog.isShowing()) {
            this.launcher.resolverSecondDialog.dismiss();
        }
        ResolveUtil.setDefaultLauncherAuto(ResolveGuide.GUIDE_FROM_SECONDGUIDE_DIALOG);
    }

    @Override
    public final void onCancel() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1056");
        Toast.makeText(Launcher.sInstance, R.string.resolver_dialog_toast, Toast.LENGTH_LONG).show();
        if (this.launcher.resolverSecondDialog.isShowing()) {
            this.launcher.resolverSecondDialog.dismiss();
            ResolveUtil.clearDialogFrom();
        }
    }
}
