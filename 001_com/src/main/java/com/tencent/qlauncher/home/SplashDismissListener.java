/*
 * Marks the splash as no longer showing when its dialog is dismissed. It then refreshes the UI
 * bubble, but only when the customized config enables it and a launcher UI exists.
 */
package com.tencent.qlauncher.home;

import android.content.DialogInterface;

import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;

final class SplashDismissListener implements DialogInterface.OnDismissListener {
    final Launcher launcher;

    SplashDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.launcher.mSplashShowing = false;
        if (CustomizedConfig.getBoolean(Launcher.sInstance, "customized_bool_hongbao_bubble_show", false)
                && this.launcher.launcherUI != null) {
            this.launcher.launcherUI.refreshHongbaoBubble();
        }
    }
}
