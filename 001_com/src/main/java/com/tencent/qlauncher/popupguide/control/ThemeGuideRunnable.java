/*
 * Runs as a delayed task after a type-1 new-user action and asks the resolver to make this
 * launcher the default, citing the theme guide as the source.
 */
package com.tencent.qlauncher.popupguide.control;

import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;

final class ThemeGuideRunnable
        implements Runnable
{
    final GuidePopupOptManager manager;

    ThemeGuideRunnable(GuidePopupOptManager optManager) {
        this.manager = optManager;
    }

    @Override
    public final void run() {
        ResolveUtil.setDefaultLauncherAuto(ResolveGuide.GUIDE_FROM_NEW_USER_GUIDE_THEME);
    }
}
