/*
 * Background task for PreloadManager's preload thread: it loads icons unless the thread was
 * interrupted, and it always releases the latch if one still exists.
 */
package com.tencent.qlauncher.home.loader;

final class PreloadRunnable implements Runnable {
    final PreloadManager owner;

    PreloadRunnable(PreloadManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        if (!this.owner.preloadThread.isInterrupted()) {
            this.owner.preloadIcons();
        }
        // Counting down even when loading was skipped keeps awaitPreload from waiting out its full
        // timeout.
        if (this.owner.preloadLatch != null) {
            this.owner.preloadLatch.countDown();
        }
    }
}
