/*
 * When run, starts ResolveUtil's automatic default-launcher setting and tags it with
 * ResolveGuide.GUIDE_FROM_DESKTOPSETTING as its source.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;

final class ResolveGuideRunnable implements Runnable {
    final LauncherUI launcherUI;

    ResolveGuideRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override // java.lang.Runnable
    public void run() {
        ResolveUtil.setDefaultLauncherAuto(ResolveGuide.GUIDE_FROM_DESKTOPSETTING);
    }
}
