/*
 * Frame callback that moves a BaseScrollView from startOffset by distance over duration along the
 * interpolator, reposting itself each animation frame until progress reaches 1. On that last frame
 * it does not apply the interpolated offset but snaps by the sign of targetOffset: positive goes
 * to the max offset, negative goes to overScrollTop, and zero leaves the view where it is.
 */
package com.tencent.qlauncher.common;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

final class InterpolatedScrollRunner implements Runnable {

    final BaseScrollView scrollView;

    private int distance;

    private long startTime;
    private int startOffset;

    private long duration;
    private int targetOffset;

    private Interpolator interpolator;

    public InterpolatedScrollRunner(BaseScrollView scrollView) {
        this.scrollView = scrollView;
        interpolator = new LinearInterpolator();
    }

    @Override
    public void run() {
        final long now = AnimationUtils.currentAnimationTimeMillis();
        final long elapsedTime = now - startTime;
        final float rawProgress = (float) elapsedTime / duration;
        final float interProgress = interpolator.getInterpolation(rawProgress);
        // For example, start 100 and distance 300 halfway through with the linear interpolator
        // give 100 + 150 = 250.
        final int newY = (int) (startOffset + distance * interProgress);

        boolean isFinish = (interProgress >= 1);
        if (isFinish == false) {
            scrollView.scrollTo(scrollView.getScrollX(), newY);
            scrollView.postOnAnimation(this);
        } else {
            if (targetOffset > 0) {
                scrollView.scrollTo(scrollView.getScrollX(), scrollView.getMaxScrollY());
                if (scrollView.scrollListener != null) {
                }
            } else if (targetOffset < 0) {
                scrollView.scrollTo(scrollView.getScrollX(), scrollView.overScrollTop);
                if (scrollView.scrollListener != null) {
                }
            }
        }
    }
}
