/*
 * Checks the view's scroller every 16 ms, about one frame, by reposting itself. Once the scroll
 * has ended it sets state 3, reports it with progress 1 and calls onReleased to begin the refresh.
 */
package com.tencent.qlauncher.folder.opt.view;

/**
 * Waits until the scroll to the header has ended, then starts the refresh.
 */
final class HeaderSettleRunnable implements Runnable {
    final VOperateScrollView view;

    HeaderSettleRunnable(VOperateScrollView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!this.view.scroller.isFinished()) {
            this.view.postDelayed(this, 16);
            return;
        }
        this.view.headerState = 3;
        this.view.refreshHeader.onHeaderStateChanged(3, 1);
        this.view.refreshHeader.onReleased();
    }
}
