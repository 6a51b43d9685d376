/*
 * Loops a music row's play animation by advancing a frame index, redrawing the row and reposting
 * itself every 120 ms.
 */
package com.tencent.yiya.view;

/**
 * Posted on a playing music row: shows the next frame of the row's play animation, then posts
 * itself again until the row's stopAnimation removes it.
 */
final class FrameAnimator implements Runnable {
    private static final long FRAME_MS = 120;
    private final YiyaMusicItemView view;
    private int index;

    FrameAnimator(YiyaMusicItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The index wraps: with 4 frames it runs 1, 2, 3, 0, 1, so the first run shows frame 1,
        // not 0.
        index = (index + 1) % view.frames.length;
        view.currentFrame = view.frames[index];
        view.invalidate();
        view.postDelayed(this, FRAME_MS);
    }
}
