package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

/**
 * 通知结果，同时提供一个Flag标识
 */
final class LoadResultNotifier implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final boolean success;
    final Exception error;
    final boolean notifyFlag;

    LoadResultNotifier(LauncherManagerRefined launcherManagerRef,
                       boolean successRef,
                       Exception errorRef,
                       boolean notifyFlagRef)
    {
        this.launcherManager = launcherManagerRef;
        this.success = successRef;
        this.error = errorRef;
        this.notifyFlag = notifyFlagRef;
    }

    /**
     * Both branches differ only in the second PreloadManager argument, whether a classify was cut
     * off (executing_classify, as NotifyCompleteTask reads it). The error is reported before
     * preloading runs, and notifyFlag is passed through.
     */
    @Override
    public void run()
    {
        PreloadManager preloadManager;
        if (!launcherManager.consumeReloadFlagInternal(false))
        {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, false, success);
            PreloadManager.reportException(error);
            preloadManager.preloadWithFlag(notifyFlag);
        } else {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, true, success);
            PreloadManager.reportException(error);
            preloadManager.preloadWithFlag(notifyFlag);
        }
    }
}
