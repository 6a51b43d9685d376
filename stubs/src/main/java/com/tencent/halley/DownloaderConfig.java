// Stand-in for the maker's download SDK (com.tencent.halley), which no registry serves: the queue
// sizes the downloader is set up with.
package com.tencent.halley;

/** How many big-file and small-file downloads may run at once. */
public final class DownloaderConfig {
    final int bigFileQueue;
    final int smallFileQueue;

    public DownloaderConfig(int bigFileQueue, int smallFileQueue) {
        this.bigFileQueue = bigFileQueue;
        this.smallFileQueue = smallFileQueue;
    }

    /** Downloads that may run at once: both queues together, at least one. */
    public int threads() {
        return Math.max(1, bigFileQueue + smallFileQueue);
    }
}
