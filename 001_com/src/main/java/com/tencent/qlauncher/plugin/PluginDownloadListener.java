/*
 * Callbacks from PluginDownloadManager, keyed by package name: download progress percent, success
 * and failure.
 */
package com.tencent.qlauncher.plugin;

public interface PluginDownloadListener {
    
    public void onDownloadSuccess(final String packageName);
    
    public void onDownloadChange(final String packageName, final int percent);
    
    public void onDownloadFailed(final String packageName);
}
