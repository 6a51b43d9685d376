package com.tencent.qlauncher.home;

/**
 * The first load of the desktop, on the boot thread: the same load as a later reload, reported
 * as a first one (no refresh).
 */
final class ItemCollectionLoadTask implements Runnable {
    final LauncherManagerRefined launcher;

    ItemCollectionLoadTask(LauncherManagerRefined launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        new NotifyCompleteTask(launcher, false, new Exception()).run();
    }
}
