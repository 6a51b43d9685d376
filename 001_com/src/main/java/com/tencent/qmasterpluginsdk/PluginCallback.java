/*
 * Implementations decide how the package is fetched. The call returns nothing.
 */
package com.tencent.qmasterpluginsdk;

/**
 * Who fetches a plugin package (PluginDownloadManager2): told when a plugin should be
 * downloaded, with its address.
 */
public interface PluginCallback {
    void onPluginInstallStart(String packageName, String downloadUrl);
}
