/*
 * Builds PluginMsgInfo objects for the two known plugins, mapping between a config key and a
 * package name and filling in the localized app name and first-load tip. createPluginInfoByConfig
 * turns a config into its package and delegates to createPluginInfo, which returns null for any
 * other package, including the null from an unknown config.
 */
package com.tencent.qlauncher.plugin;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

public final class PluginInfoFactory {
    private static String getPackageForConfig(String config) {
        String pkgName = null;
        if("yiya".equals(config))
            pkgName = "com.tencent.wehome.yiya";
        else if("wehomelock_apk".equals(config))
            pkgName = "com.tencent.wehome.lock";
        return pkgName;
    }

    public static PluginMsgInfo createPluginInfoByConfig(Context context, String config) {
        return createPluginInfo(context, getPackageForConfig(config), null);
    }

    public static PluginMsgInfo createPluginInfo(Context context,
                                                 String packageName,
                                                 Intent intent) {

        // A null context falls back to the application instance, so callers may pass null.
        if (context == null) {
            context = LauncherApp.getInstance();
        }
        PluginMsgInfo info = null;
        String appName = null;
        if("com.tencent.wehome.yiya".equals(packageName)) {
            info = new PluginMsgInfo();
            appName = context.getString(R.string.plug_yiya);
            info.setConfig("yiya");
        } else if("com.tencent.wehome.lock".equals(packageName)) {
            info = new PluginMsgInfo();
            appName = context.getString(R.string.plug_wehomelock);
            info.setConfig("wehomelock_apk");
        }

        if (info != null) {
            info.setPackageName(packageName);
            // The tip is the plug_first_loading format string with appName substituted.
            info.setTips(String.format(context.getString(R.string.plug_first_loading), appName));
            info.setAppName(appName);
            // intent may be null, which is what createPluginInfoByConfig passes.
            info.setIntent(intent);
        }
        return info;
    }
}
