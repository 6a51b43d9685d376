/*
 * Sets headerState to 0 before notifying the header, so the view and the header agree on state 0
 * with no pull progress. It then animates the scroll back to the top.
 */
package com.tencent.qlauncher.folder.opt.view;

/**
 * Hides the refresh header again: its state goes back to hidden and the view scrolls to the top.
 */
final class HeaderCollapseRunnable implements Runnable {
    final VOperateScrollView view;

    HeaderCollapseRunnable(VOperateScrollView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.headerState = 0;
        this.view.refreshHeader.onHeaderStateChanged(0, 0);
        this.view.scrollToTop(true);
    }
}
