/*
 * Background job started by loadPushInBackground: it collects push counts off the main thread and
 * posts the total back as MSG_PUSH with a null tag.
 */
package com.tencent.qlauncher.engine.push;

/**
 * 初始加載Push
 */
final class PushInitTask implements Runnable {
	
	final LauncherPushManager pushManager;

    PushInitTask(final LauncherPushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public final void run() {
        PushInfo pushInfo = LauncherPushManager.collectPushInfo();
        this.pushManager.sendPushMessage(LauncherPushManager.MSG_PUSH, null, true, pushInfo.count);
    }
    
}
