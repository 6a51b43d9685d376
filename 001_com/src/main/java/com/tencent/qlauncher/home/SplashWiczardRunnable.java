/*
 * Starts the wizard's splash when the customized flag allows it, which it does by default. In that
 * case it adjusts the layout for the navigation bar and plays with the dialog as listener;
 * otherwise it tells the dialog at once that the splash has finished.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;

final class SplashWiczardRunnable implements Runnable {
    final SplashWiczardDialog dialog;

    SplashWiczardRunnable(SplashWiczardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_show_splash_anim", true)) {
            this.dialog.wizardController.adjustForNavBar();
            this.dialog.wizardController.play(this.dialog);
            return;
        }
        this.dialog.onFinished();
    }
}
