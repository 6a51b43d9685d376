/*
 * Pure string functions with no state: an activity's proxy depends only on launch mode, a
 * service's only on process name, and a receiver's name is returned as given.
 */
package com.tencent.qmasterplugin.core;

/**
 * Names the host component a plugin component runs as. The host declares nine proxy services
 * (proxy.PluginProxyService1..9); a plugin process always gets the same one of them. A plugin
 * activity runs as the proxy activity of its launch mode (proxy.PluginProxyActivity0..3).
 * Receivers have no proxies here and run under their own names.
 */
public final class PluginUtils {
    public static final String PROXY_SERVICE = "com.tencent.qmasterplugin.core.proxy.PluginProxyService";
    public static final String PROXY_ACTIVITY = "com.tencent.qmasterplugin.core.proxy.PluginProxyActivity";
    /**
     * Changing it changes which proxy service most processes get.
     */
    private static final int PROXY_SERVICE_COUNT = 9;

    private PluginUtils() {
    }

    private static String proxyService(String process) {
        // Masking with 0x7fffffff clears the sign bit, so the remainder is 0 to 8 even for a
        // negative hash, and a null process takes slot 0. Example: a process whose hash is -7
        // masks to 2147483641, which leaves 4, so its service is PluginProxyService5.
        int slot = process == null ? 0 : (process.hashCode() & 0x7fffffff) % PROXY_SERVICE_COUNT;
        return PROXY_SERVICE + (slot + 1);
    }

    /** The proxy activity for the launch mode (ActivityInfo.LAUNCH_MULTIPLE..LAUNCH_SINGLE_INSTANCE). */
    public static String buildActivityTarget(String className, int launchMode, String process) {
        // Only modes 0 to 3 have proxies; anything else uses PluginProxyActivity0, and className
        // and process play no part.
        return PROXY_ACTIVITY + (launchMode >= 0 && launchMode <= 3 ? launchMode : 0);
    }

    public static String buildLaunchComponent(String packageName, int launchMode, String process) {
        return buildActivityTarget(packageName, launchMode, process);
    }

    public static String buildServiceTarget(String className, String process) {
        return proxyService(process);
    }

    public static String buildServiceComponent(String packageName, String process) {
        return proxyService(process);
    }

    public static String buildReceiverTarget(String className, String process) {
        return className;
    }

    public static String buildReceiverComponent(String packageName, String process) {
        return packageName;
    }

    /** The plugin service answers from now on; nothing is kept on this side to drop. */
    public static void onBound() {
    }
}
