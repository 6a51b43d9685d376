/*
 * Chooses the window animation style in two steps. The background step checks the device
 * manufacturer, and the post-execute step applies one of two styles to the window. If the launcher
 * is already finishing by then, no style is applied.
 */
package com.tencent.qlauncher.home;

import android.view.Window;

import com.tencent.qqlauncher.R;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class WindowAnimationTask extends AsyncTaskCompat {
    final Launcher launcher;
    final Window window;

    WindowAnimationTask(Launcher launcher, Window window) {
        this.launcher = launcher;
        this.window = window;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return isSamsungDevice((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        applyWindowStyle((Boolean) obj);
    }

    private static Boolean isSamsungDevice(Void... params) {
        return Boolean.valueOf(com.tencent.qlauncher.utils.DeviceUtils.isSamsung(DeviceUtils.getManufacturer()));
    }

    /**
     * A true result selects the manufacturer-specific style; false selects the main animation
     * style.
     */
    private void applyWindowStyle(Boolean isSamsung) {
        if (!this.launcher.isFinishing()) {
            if (isSamsung.booleanValue()) {
                this.window.setWindowAnimations(R.style.SamsungAnimationStyle);
            } else {
                this.window.setWindowAnimations(R.style.MainAnimationStyle);
            }
        }
    }
}
