package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

/**
 * 通知完成
 */
final class NotifyFinishTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final Exception error;

    NotifyFinishTask(LauncherManagerRefined launcherManagerRef, Exception errorRef)
    {
        this.launcherManager = launcherManagerRef;
        this.error = errorRef;
    }

    /**
     * The items are restored from the classify backup only when a classify was cut off (the
     * executing_classify flag, as NotifyCompleteTask reads it). The layout preload runs in both
     * branches.
     */
    @Override
    public void run()
    {
        PreloadManager preloadManager;
        if (launcherManager.consumeReloadFlagInternal(true))
        {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, true, false);
            PreloadManager.reportException(error);
            preloadManager.preloadForLayout();
        } else {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, false, false);
            PreloadManager.reportException(error);
            preloadManager.preloadForLayout();
        }
    }
}
