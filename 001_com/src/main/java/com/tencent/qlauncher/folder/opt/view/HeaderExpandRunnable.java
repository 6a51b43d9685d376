/*
 * Asks VOperateScrollView for a 300 ms smooth scroll to the header position. No header state
 * changes here.
 */
package com.tencent.qlauncher.folder.opt.view;

/**
 * Scrolls the refresh header into view.
 */
final class HeaderExpandRunnable implements Runnable {
    final VOperateScrollView view;

    HeaderExpandRunnable(VOperateScrollView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.smoothScrollToHeader(300);
    }
}
