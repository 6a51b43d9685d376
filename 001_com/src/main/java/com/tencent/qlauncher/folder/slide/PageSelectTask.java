/*
 * Posted by FolderPagerAdapter on each page change, it clears the current bubble and then calls
 * refreshAt(2).
 */
package com.tencent.qlauncher.folder.slide;

final class PageSelectTask implements Runnable {

    final FolderPagerAdapter adapter;

    PageSelectTask(final FolderPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.layout.bubbleManager.clearBubble();
        adapter.layout.bubbleManager.refreshAt(2);
    }
}
