/*
 * Clears the launcher's ignoreBasicResolver flag and then checks resolver availability for the
 * captured guide source, so the check sees the flag already reset.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.resolver.ResolveGuide;

final class ResolveRunnable implements Runnable {
    final Launcher launcher;
    final ResolveGuide val$guideFrom;

    ResolveRunnable(Launcher launcher, ResolveGuide resolveGuide) {
        this.launcher = launcher;
        this.val$guideFrom = resolveGuide;
    }

    public final void run() {
        this.launcher.ignoreBasicResolver = false;
        LauncherUI.isResolverAvailable(this.val$guideFrom);
    }
}
