/*
 * Loads the startup theme. It asks ThemeApplier for the startup theme id and reloads theme icons
 * when the id is valid. When reload is false, it also starts a PreloadManager preload thread that
 * runs alongside the theme load. After runThemeLoad it waits for that preload, so run returns only
 * after both have finished.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;
import com.tencent.qlauncher.theme.apply.ThemeApplier;

import qrom.component.log.QRomLog;

/**
 * 异步加载主题的Task
 */
final class AsyncLoadThemeTask extends LauncherTask
{
    final LauncherManagerRefined launcherManager;
    private boolean reload;

    public AsyncLoadThemeTask(LauncherManagerRefined launcherManagerRef, HomeViewCallback callback, boolean reloadRef)
    {
        super(launcherManagerRef, callback);
        this.launcherManager = launcherManagerRef;
        this.reload = reloadRef;
    }

    @Override
    public void run()
    {
        QRomLog.i("BOOT", "LauncherManagerRefined AsyncLoadThemeTask Start:" + System.currentTimeMillis());

        // 获取主题的ID
        ThemeApplier themeApplier = ThemeApplier.getInstance();
        int themeId = themeApplier.getStartupThemeId(reload);

        // A negative id means there is no startup theme: icons are not reloaded and runThemeLoad
        // gets needApply false. For example, id -1 skips the icon reload.
        if (themeId >= 0)
        {
            launcherManager.themeIconManager.reload(launcherManager.context);
        }

        PreloadManager preloadManager = null;
        if (!reload)
        {
            preloadManager = new PreloadManager(null, false, false);
            PreloadManager.reportException(new Exception());
            preloadManager.startPreloadThread();
        }

        ThemeApplier themeApplierHolder = ThemeApplier.getInstance();
        boolean needApply;
        if (themeId >= 0)
        {
            needApply = true;
        } else
        {
            needApply = false;
        }

        themeApplierHolder.runThemeLoad(needApply, themeId);

        // 只有reload为false时才创建了PreloadManager
        if (!reload && preloadManager != null)
        {
            // Blocks this task until the preload thread started above is done, so the finish log
            // comes after the preload.
            preloadManager.awaitPreload();
        }

        QRomLog.i("BOOT", "LauncherManagerRefined AsyncLoadThemeTask Finish:" + System.currentTimeMillis());
    }
}
