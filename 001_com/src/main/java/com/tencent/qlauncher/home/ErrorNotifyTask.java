/*
 * When an error is signalled, first tries startRefresh(false); only if that returns false does it
 * build a PreloadManager on the current callbacks, report the error and run the background
 * preload.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

/**
 * 当出错的时候调用
 */
final class ErrorNotifyTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final Exception error;

    ErrorNotifyTask(LauncherManagerRefined launcherManagerRef, Exception errorRef)
    {
        this.launcherManager = launcherManagerRef;
        this.error = errorRef;
    }

    @Override
    public void run()
    {
        PreloadManager preloadManager;

        if (!launcherManager.startRefresh(false))
        {
            preloadManager = new PreloadManager(launcherManager.launcherCallbacks, false, false);
            PreloadManager.reportException(error);
            preloadManager.preloadOnBack();
        }
    }
}
