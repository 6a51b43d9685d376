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
     * The items are restored from the classify backup only when a classify was cut off (the
     * executing_classify flag, as ConditionalErrorRunnable reads it). The classify preload runs
     * either way.
     */
    @Override
    public void run()
    {
        PreloadManager preloadManager;
        if (launcherManager.consumeReloadFlagInternal(success))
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
