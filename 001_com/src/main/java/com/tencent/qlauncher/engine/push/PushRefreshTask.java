package com.tencent.qlauncher.engine.push;

/** Counts the push points again once a version check has answered (see onVersionInfoChanged). */
final class PushRefreshTask implements Runnable {

    final LauncherPushManager pushManager;

    PushRefreshTask(LauncherPushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void run() {
        pushManager.loadPushInBackground();
    }
}
