/*
 * Clears the device cache through DeviceUtils; the loader reference is never used.
 */
package com.tencent.qlauncher.home.loader;

import com.tencent.tms.device.DeviceUtils;

final class CleanupRunnable implements Runnable {
    final LauncherDataLoader loader;

    CleanupRunnable(LauncherDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        DeviceUtils.clearCache();
    }
}
