/*
 * Holds no state beyond the manager it forwards each broadcast to.
 */
package com.tencent.qlauncher.beautify.theme.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ThemeDataManager 注册的广播接收器：主题包的安装、卸载、变更交给 handlePackageEvent，
 * 主题下载完成后在后台重新加载本地主题
 */
final class ThemeDataReceiver extends BroadcastReceiver {
    final ThemeDataManager manager;

    ThemeDataReceiver(ThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, so the download broadcast goes to refreshInBackground even if it carries
        // data.
        if ("com.android.qlauncher.lite.action.THEME_DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            manager.refreshInBackground();
        } else if (intent.getData() != null) {
            manager.handlePackageEvent(intent);
        }
    }
}
