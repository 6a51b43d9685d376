/*
 * A message handler built on the main looper. It acts only on message 30, and only while the
 * activity is alive.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;

/**
 * Message 30 carries the intent the page was opened (or reopened) with: its extra data is read,
 * then the web view is set up on the first time and the page reloaded afterwards.
 */
final class WebViewMessageHandler extends MessageHandler {
    final OptWebViewActivity activity;

    WebViewMessageHandler(OptWebViewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Other message codes, and messages arriving after the activity has gone, are dropped.
        if (msg.what != 30 || !this.activity.alive) {
            return;
        }
        // The intent is read first, so the web view setup or the reload sees its extra data.
        this.activity.handleIntent((Intent) msg.obj);
        if (this.activity.webView == null) {
            this.activity.initWebView();
        } else {
            // Posted rather than run directly, so the reload happens after this message finishes.
            post(this.activity.reloadRunnable);
        }
    }
}
