/*
 * A delayed Runnable bound to one FolderOptJsBridge, which sets its flag and then runs its exit
 * check.
 */
package com.tencent.qlauncher.folder.opt.js;

/**
 * Some time after the page went to the background: the bridge ends unless downloads or installs
 * are still running, as when the folder closes.
 */
final class TimeoutTask implements Runnable {
    final FolderOptJsBridge bridge;

    TimeoutTask(FolderOptJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // active is set before checkAndExit, so the check sees it set.
        this.bridge.active = true;
        this.bridge.checkAndExit();
    }
}
