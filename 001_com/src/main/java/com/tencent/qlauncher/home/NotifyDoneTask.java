package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

/**
 * 通知都做完了
 */
final class NotifyDoneTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final Exception error;

    NotifyDoneTask(LauncherManagerRefined launcherManagerRef, Exception errorRef)
    {
        this.launcherManager = launcherManagerRef;
        this.error = errorRef;
    }

    /**
     * The items are restored from the classify backup only when a classify was cut off (the
     * executing_classify flag, as NotifyCompleteTask reads it). The theme preload always runs
     * after the error is reported.
     */
    @Override
    public void run()
    {
        PreloadManager preloadManager;

        if (launcherManager.consumeReloadFlagInternal(false))
        {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, true, false);
            PreloadManager.reportException(error);
            preloadManager.preloadForTheme();
        } else {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, false, false);
            PreloadManager.reportException(error);
            preloadManager.preloadForTheme();
        }
    }
}
