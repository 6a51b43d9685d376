package com.tencent.qlauncher.home;

import com.tencent.qlauncher.home.loader.PreloadManager;

final class ErrorDialogTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final Exception error;
    
    ErrorDialogTask(final LauncherManagerRefined launcherManagerRefined, final Exception e) {
        super();
        this.launcher = launcherManagerRefined;
        this.error = e;
    }

    @Override
    public void run() {
        final PreloadManager preloadManager = new PreloadManager(this.launcher.launcherCallbacks, false, false);
        PreloadManager.reportException(this.error);
        preloadManager.preloadOnStart();
    }
}
