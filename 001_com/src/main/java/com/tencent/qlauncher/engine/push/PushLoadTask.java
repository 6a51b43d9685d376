/*
 * Background job started by requestPush. It collects push counts and posts them back as MSG_PUSH,
 * carrying the request's tag and update flag.
 */
package com.tencent.qlauncher.engine.push;

import com.tencent.settings.SettingsCloudManager;

/**
 * 获取Push
 *
 */
final class PushLoadTask implements Runnable {

	final LauncherPushManager pushManager;
    final boolean isUpdate;
    final String tag;

    PushLoadTask(final LauncherPushManager pushManager, final boolean updated, final String tag) {
        this.pushManager = pushManager;
        this.isUpdate = updated;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // The SettingsCloudManager instance is fetched before collectPushInfo reads its handlers.
        SettingsCloudManager.getInstance();
        PushInfo pushInfo = LauncherPushManager.collectPushInfo();
        this.pushManager.sendPushMessage(LauncherPushManager.MSG_PUSH, tag, this.isUpdate, pushInfo.count);
    }
    
}
