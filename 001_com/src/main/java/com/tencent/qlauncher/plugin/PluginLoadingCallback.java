/*
 * Answers the plugin download dialog: cancel closes it and finishes the PluginLoading, while
 * confirm closes it, sets the loading flag and asks the PluginManager to download the plugin.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.qlauncher.widget.dialog.DialogCallback;

final class PluginLoadingCallback implements DialogCallback {
    final PluginLoading loading;
    final PluginMsgInfo msgInfo;

    PluginLoadingCallback(PluginLoading pluginLoading, PluginMsgInfo pluginMsgInfo) {
        loading = pluginLoading;
        msgInfo = pluginMsgInfo;
    }

    @Override
    public final void onCancel() {
        // With the dialog already hidden, cancel does nothing and the loading stays open.
        if (loading.downloadDialog.isShowing()) {
            loading.downloadDialog.dismiss();
            loading.downloadDialog = null;
            this.loading.finish();
        }
    }

    @Override
    public final void onConfirm() {
        loading.downloadDialog.dismiss();
        loading.loading = true;
        loading.downloadDialog = null;
        PluginManager.get().onDownloadPlugin(msgInfo);
    }
}
