/*
 * Wraps an OverScroller: fling starts it from the current scroll position, and each run advances
 * it one frame and scrolls the view there.
 */
package com.tencent.qlauncher.common;

import android.widget.OverScroller;

/**
 * Carries on a fling of a BaseScrollView after the finger left it: the content slows down until
 * it stops, going no further than the view's overscroll range.
 */
final class FlingRunner implements Runnable {
    private final OverScroller scroller;
    final BaseScrollView scrollView;

    FlingRunner(BaseScrollView scrollView) {
        this.scrollView = scrollView;
        scroller = new OverScroller(scrollView.getContext());
    }

    /** Starts a fling at velocityY pixels per second (positive scrolls the content up). */
    public final void fling(int velocityY) {
        // The horizontal range is 0 to 0, so the fling is vertical only; it may pass either
        // vertical end by up to getOverScrollRange pixels.
        scroller.fling(scrollView.getScrollX(), scrollView.getScrollY(), 0, velocityY, 0, 0,
                0, scrollView.getMaxScrollY(), 0, scrollView.getOverScrollRange());
        scrollView.postOnAnimation(this);
    }

    public final void abort() {
        scroller.abortAnimation();
        // Removing the callback keeps a frame already queued from scrolling after the abort.
        scrollView.removeCallbacks(this);
    }

    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void run() {
        // computeScrollOffset returns false once the fling is over, which ends the chain of
        // reposts.
        if (scroller.computeScrollOffset()) {
            scrollView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            scrollView.postOnAnimation(this);
        }
    }
}
