/*
 * Pre-initialisation callback for QbSdk that ignores both notifications, including whether the X5
 * core loaded.
 */
package com.tencent.qlauncher;

import com.tencent.smtt.sdk.QbSdk;

final class QbInitCallback implements QbSdk.PreInitCallback {
    final LauncherApp app;

    QbInitCallback(final LauncherApp appRef) {
        this.app = appRef;
    }

    @Override
    public final void onCoreInitFinished() {
    }

    @Override
    public final void onViewInitFinished(boolean isX5Loaded) {
    }
}
