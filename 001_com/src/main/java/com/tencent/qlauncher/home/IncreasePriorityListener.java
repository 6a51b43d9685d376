/*
 * Does nothing when a clean starts. When it finishes, shows a type-2 clean-memory toast with the
 * released amount, using the application instance rather than the service as context.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.CleanListener;
import com.tencent.qlauncher.utils.CleanMemoryToast;

final class IncreasePriorityListener implements CleanListener {
    final IncreasePriorityService service;

    IncreasePriorityListener(IncreasePriorityService service) {
        this.service = service;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onCleaned(float val) {
        CleanMemoryToast.create(LauncherApp.getInstance(), 2, val).show();
    }
}
