/*
 * Applies the theme with the given id through the ThemeApplier singleton and, acting as its
 * callback, rebuilds the launcher layout once the theme is reported as applied. run logs its start
 * and finish times under the BOOT tag around the apply call.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.theme.apply.ThemeApplier;
import com.tencent.qlauncher.theme.apply.ThemeCallback;

import qrom.component.log.QRomLog;

/**
 * 应用主题的Task，应用完成后重建布局
 */
final class ApplyThemeTask extends LauncherTask implements ThemeCallback
{
    final LauncherManagerRefined launcherManager;
    private int themeId = 0;
    private boolean keepWallpaper = false;

    public ApplyThemeTask(LauncherManagerRefined launcherManagerRef, HomeViewCallback callback,
                          int themeId, boolean flag)
    {
        super(launcherManagerRef, callback);
        this.launcherManager = launcherManagerRef;
        this.themeId = themeId;
        this.keepWallpaper = flag;
    }

    @Override
    public void run()
    {
        QRomLog.i("BOOT", "LauncherManagerRefined ApplyThemeFromApkTask Start:" + System.currentTimeMillis());

        // Passing this as the callback means onApplied, not the return of applyTheme, is what
        // triggers the layout rebuild.
        ThemeApplier.getInstance().applyTheme(themeId, keepWallpaper, this);

        QRomLog.i("BOOT", "LauncherManagerRefined ApplyThemeFromApkTask Finish:" + System.currentTimeMillis());
    }

    @Override
    public void onApplied()
    {
        // The rebuild follows the applier's completion report rather than the end of run.
        launcherManager.rebuildLayout();
    }
}
