package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

/**
 * 通知完成
 */
final class NotifyCompleteTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final boolean success;
    final Exception error;

    NotifyCompleteTask(LauncherManagerRefined launcherManagerRef, boolean flag, Exception errorRef)
    {
        this.launcherManager = launcherManagerRef;
        this.success = flag;
        this.error = errorRef;
    }

    /**
     * startRefresh gets the success flag, and its result chooses the second PreloadManager
     * argument. The classify preload runs either way.
     */
    @Override
    public void run()
    {
        PreloadManager preloadManager;
        if (launcherManager.startRefresh(success))
        {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, true, false);
            PreloadManager.reportException(error);
            preloadManager.preloadForClassify();
        } else {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, false, false);
            PreloadManager.reportException(error);
            preloadManager.preloadForClassify();
        }
    }
}
