/*
 * Starts RemoteWupHandler, then builds the activity's web view and binds it to the activity's url,
 * in that order. An exception at any step is logged and skips the steps after it.
 */
package com.tencent.qlauncher;

import com.tencent.qlauncher.remote.RemoteWupHandler;

final class InitWebRunnable implements Runnable {
    final LauncherNativeWebViewActivity activity;

    InitWebRunnable(LauncherNativeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            RemoteWupHandler.getInstance().start(this.activity.context);
            this.activity.initWebView();
            this.activity.bindWebView(this.activity.webView, this.activity.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
