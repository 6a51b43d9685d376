/*
 * CleanListener that ignores the start event and, once cleaning reports its progress, shows the
 * clean-memory toast with that value through the application context, in mode 3 with the shortcut
 * guide source.
 */
package com.tencent.qlauncher.shortcut;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.CleanListener;
import com.tencent.qlauncher.utils.CleanMemoryToast;

final class CleanMemoryCallback implements CleanListener {
    final CleanMemoryAnimActivityV2 activity;

    CleanMemoryCallback(CleanMemoryAnimActivityV2 activity) {
        this.activity = activity;
    }

    public final void onStart() {
    }

    public final void onCleaned(float progress) {
        CleanMemoryToast.create(LauncherApp.getInstance(), 3, progress, ResolveGuide.GUIDE_FROM_CLEAN_MEMORY_SHORTCUT).show();
    }
}
