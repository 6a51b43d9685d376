/*
 * Drives a BaseScrollView back into a given offset range with an android Scroller, applying the
 * scroller's position on each animation frame until it finishes.
 */
package com.tencent.qlauncher.common;

import android.widget.Scroller;

final class ScrollerRunner implements Runnable {

    private Scroller scroller;
    final BaseScrollView scrollView;
    private int scrollState;

    public ScrollerRunner(BaseScrollView scrollView) {
        this.scrollView = scrollView;
        scroller = new Scroller(scrollView.getContext());
    }

    /**
     * Scrolls from the current offset to the nearest edge of [min, max], or stays put when already
     * inside; state is stored but not read here.
     */
    public final void startScroll(int min, int max, boolean immediate, int state) {
        scrollState = state;

        final int startY = scrollView.getScrollY();
        final int deltaY;
        if (startY < min) {
            deltaY = startY - min;
        } else if (startY > max) {
            deltaY = startY - max;
        } else {
            deltaY = 0;
        }

        // The immediate path uses the Scroller's default duration.
        if (immediate) {
            scroller.startScroll(scrollView.getScrollX(), startY, 0, -deltaY);
        } else {
            // Duration grows with the square root of the distance, as under constant deceleration;
            // 100 px gives 1000 × √(200 / 2000) ≈ 316 ms. getDeceleration takes the sign of deltaY
            // so the ratio under the root stays positive.
            final int duration = (int) (1000.0 * Math.sqrt(-2.0 * deltaY / getDeceleration(deltaY)));
            scroller.startScroll(scrollView.getScrollX(), startY, 0, -deltaY, duration);
        }
        this.scrollView.postOnAnimation(this);
    }

    /**
     * Also removes a pending frame, so an aborted scroll does not move the view again.
     */
    public final void abort() {
        scroller.abortAnimation();
        scrollView.removeCallbacks(this);
    }

    public final boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void run() {
        // Once the scroller is done, the runner stops reposting itself.
        if (scroller.computeScrollOffset() == false) {
            if (scrollView.scrollListener != null) {
            }
            return;
        }

        final int x = scroller.getCurrX();
        final int y = scroller.getCurrY();
        scrollView.scrollTo(x, y);
        scrollView.postOnAnimation(this);
    }

    private static float getDeceleration(int deltaY) {
        return deltaY > 0 ? -2000.0f : 2000.0f;
    }
}
