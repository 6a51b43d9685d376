/*
 * A Runnable that loads the activity's current address when run.
 */
package com.tencent.qlauncher.folder.opt.js;

/**
 * Loads the page's current address.
 */
final class LoadWebContentTask implements Runnable {
    final OptWebViewActivity activity;

    LoadWebContentTask(OptWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Skipped once the activity is no longer alive, or before its web view exists, since it
        // may run late.
        if (this.activity.alive && this.activity.webView != null) {
            this.activity.loadPage(this.activity.currentUrl);
        }
    }
}
