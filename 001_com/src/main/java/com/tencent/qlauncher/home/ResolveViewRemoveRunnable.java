/*
 * Takes the resolver guide dialog out of the drag layer, clears the host's reference to it, then
 * acts on the holder's action code.
 */
package com.tencent.qlauncher.home;

import android.widget.Toast;

import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qqlauncher.R;

final class ResolveViewRemoveRunnable implements Runnable {
    final ResolveDialogHolder holder;

    ResolveViewRemoveRunnable(ResolveDialogHolder resolveDialogHolder) {
        this.holder = resolveDialogHolder;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.holder.homeHost.dragLayer.removeView(this.holder.homeHost.resolverGuideDialog);
        this.holder.homeHost.resolverGuideDialog = null;
        // Action 0 triggers the automatic default-launcher setting only while the host is
        // attached. Action 1 shows a long toast and collapses the status bar. Other codes, or
        // action 0 on a detached host, do nothing after the removal.
        if (this.holder.homeHost.isAttached() && this.holder.action == 0) {
            ResolveUtil.setDefaultLauncherAuto(null);
        } else if (this.holder.action == 1) {
            Toast.makeText(this.holder.homeHost.launcher, R.string.resolver_dialog_toast, Toast.LENGTH_LONG).show();
            StatusBarHelper.collapseStatusBar(this.holder.homeHost.launcher);
        }
    }
}
