/*
 * Receives the plugin update check broadcast. "check_plugin_update" makes LauncherApp's config
 * manager sync plugins, while "check_plugin_version" posts a config update for the package named
 * in "cmd_name_parm".
 */
package com.tencent.qlauncher.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;

/**
 * 分发下载更新插件消息
 */
public class PluginMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including from a null intent, is caught and dropped, so a failed
        // broadcast ends quietly.
        try {
            if ("com.tencent.qlauncher.lite_CHECK_PLUGIN_UPDATE_ACTION".equals(intent.getAction())) {
                final String msg = intent.getStringExtra("cmd_msg_parm");
                if ("check_plugin_update".equals(msg)) {
                    LauncherApp.getInstance().getWechatConfigManager().syncPlugins();
                } else if ("check_plugin_version".equals(msg)) {
                    final String packageName = intent.getStringExtra("cmd_name_parm");
                    // Unknown packages are ignored by handleUpdateByPackageName, which posts
                    // nothing when no info is found.
                    PluginManager.get().handleUpdateByPackageName(context, packageName);
                }

            }
        } catch (Exception e) {

        }
    }
}
