/*
 * Ignores the result object and checks resolver availability for the classify guide source, but
 * only when the launcher has a UI.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.common.ResultCallback;
import com.tencent.qlauncher.resolver.ResolveGuide;

final class ClassifyResolveCallback implements ResultCallback {
    final Launcher launcher;

    ClassifyResolveCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onResult(Object result) {
        if (this.launcher.launcherUI != null) {
            LauncherUI.isResolverAvailable(ResolveGuide.GUIDE_FROM_YYB_CLASSIFY);
        }
    }
}
