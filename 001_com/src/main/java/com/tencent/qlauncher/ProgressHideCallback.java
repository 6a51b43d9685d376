/*
 * Progress listener whose onHide hides the app's splash progress, and does nothing when the app
 * holds none.
 */
package com.tencent.qlauncher;

import com.tencent.tms.yiya.listener.ProgressListener;

final class ProgressHideCallback implements ProgressListener {
    final LauncherApp app;

    ProgressHideCallback(final LauncherApp appRef) {
        this.app = appRef;
    }

    @Override
    public final void onHide() {
        if (this.app.splashProgress != null) {
            this.app.splashProgress.hide();
        }
    }
}
