/*
 * Smoothly scrolls the video sublist to the playing position, read when the task runs.
 */
package com.tencent.yiya.view;

/** Scrolls a YiyaVideoListLayout's list to the video just expanded. */
final class ScrollToPositionTask implements Runnable {
    private final YiyaVideoListLayout owner;

    ScrollToPositionTask(YiyaVideoListLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A negative position means no video is playing, so nothing scrolls.
        if (owner.playingPosition >= 0) {
            owner.subListView.smoothScrollToPosition(owner.playingPosition);
        }
    }
}
