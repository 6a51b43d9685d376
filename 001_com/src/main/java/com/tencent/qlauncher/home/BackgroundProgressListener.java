/*
 * Shows a toast with the memory released by a clean and logs one of two statistics actions. Which
 * toast is shown depends on whether a StateCachedFragmentActivity is in the foreground. The app
 * field supplies the toast's context.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.CleanListener;
import com.tencent.qlauncher.utils.CleanMemoryToast;

final class BackgroundProgressListener implements CleanListener {
    final BackgroundWorker worker;
    final LauncherApp app;

    BackgroundProgressListener(BackgroundWorker worker, LauncherApp app) {
        this.worker = worker;
        this.app = app;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onCleaned(float releasedMemMBytes) {
        // In the foreground the toast uses type 2 with no guide source. Otherwise it uses type 3
        // with the clean-memory guide source. The early return makes sure only one of the two
        // actions is logged.
        if (StateCachedFragmentActivity.isForeground()) {
            CleanMemoryToast.create(this.app, 2, releasedMemMBytes).show();
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1447");
            return;
        }
        CleanMemoryToast.create(this.app, 3, releasedMemMBytes, ResolveGuide.GUIDE_FROM_CLEAN_MEMORY_NOTIFY).show();
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1448");
    }
}
