/*
 * Drives scrolling with two ScrollerState objects and a mode flag. Callers start a timed scroll, a
 * fling or a spring-back, then poll computeScrollOffset each frame and read getCurrY. Mode 0 moves
 * both states by an interpolated fraction of the duration, using the viscous-fluid curve unless an
 * interpolator is set. Mode 1 serves fling and spring-back, where each unfinished axis is checked
 * and stopped once ScrollerState reports it neither over-scrolled nor beyond its edge. isFinished
 * needs both states finished.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class OverScroller {
    /**
     * Static, so these are shared by all instances; each constructor resets them.
     */
    private static float viscousFluidScale;
    private static float viscousFluidNormalize;
    private final boolean flywheel = true;
    private final ScrollerState horizontalScroller;
    private final ScrollerState verticalScroller;
    private int mode;
    private Interpolator interpolator = null;

    public OverScroller(Context context) {
        this(context, null);
    }

    private OverScroller(Context context, Interpolator interpolator) {
        this(context, null, true);
    }

    private OverScroller(Context context, Interpolator interpolator, boolean flywheel) {
        horizontalScroller = new ScrollerState(context);
        verticalScroller = new ScrollerState(context);
        viscousFluidScale = 8.0f;
        viscousFluidNormalize = 1.0f;
        // Normalize is set to 1 first, so viscousFluid(1) returns the raw end value, about
        // 0.99942. Its inverse, about 1.00058, then makes viscousFluid(1.0) return exactly 1.
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    private static float viscousFluid(float x) {
        float value;

        // Input is scaled by 8. Below 1 the curve follows x - (1 - e^-x), a slow start. From 1 on
        // it approaches 1 exponentially, and both pieces equal e^-1 at x = 1. For example, f = 0.5
        // gives x = 4 and about 0.969, so half the time covers about 97% of the distance.
        x *= viscousFluidScale;
        if (x >= 1.0f) {
            value = 0.36787945f + 0.63212055f * (1.0f - (float) Math.exp(1.0f - x));
        } else {
            value = x - (1.0f - (float) Math.exp(-x));
        }

        return value * viscousFluidNormalize;
    }

    public final boolean isFinished() {
        return horizontalScroller.finished && verticalScroller.finished;
    }

    public final void forceFinished(boolean finished) {
        horizontalScroller.finished = verticalScroller.finished = true;
    }

    public final int getCurrY() {
        return verticalScroller.currY;
    }

    public final boolean computeScrollOffset() {
        // The method returns true even on the call that aborts an expired scroll, so callers see
        // one more true frame after the end.
        if (isFinished()) {
            return false;
        }

        switch (mode) {
            case 0:
                // Elapsed time and duration come from the horizontal state; startScroll gives both
                // axes the same duration.
                long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - horizontalScroller.startTime;
                int duration = horizontalScroller.duration;
                if (elapsedTime < duration) {
                    float f = elapsedTime / (float) duration;
                    float interpolated;
                    if (interpolator == null) {
                        interpolated = viscousFluid(f);
                    } else {
                        interpolated = interpolator.getInterpolation(f);
                    }
                    horizontalScroller.updatePosition(interpolated);
                    verticalScroller.updatePosition(interpolated);
                } else {
                    abortAnimation();
                }
                break;
            case 1:
                // In fling and spring-back mode an axis is aborted only when it is neither
                // over-scrolled nor beyond its edge; otherwise it keeps running.
                if (!horizontalScroller.finished) {
                    if (!horizontalScroller.isOverScrolled()) {
                        if (!horizontalScroller.isBeyondEdge()) {
                            horizontalScroller.abort();
                        }
                    }
                }

                if (!verticalScroller.finished) {
                    if (!verticalScroller.isOverScrolled()) {
                        if (!verticalScroller.isBeyondEdge()) {
                            verticalScroller.abort();
                        }
                    }
                }

                break;
        }
        return true;
    }

    // Only the vertical axis scrolls; the horizontal state always starts at 0.
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        horizontalScroller.start(0, 0, duration);
        verticalScroller.start(startY, dy, duration);
    }

    public final boolean springBack(int startX, int startY, int minX, int maxX, int minY, int maxY) {
        mode = 1;
        // The horizontal axis gets only zeros. The result is true if either axis starts a
        // spring-back.
        boolean spingback = horizontalScroller.springBack(0, 0, 0);
        boolean verticalSpringback = verticalScroller.springBack(startY, minY, maxY);

        return spingback || verticalSpringback;
    }

    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // When a fling is still running, the current horizontal velocity is zero, and the new
        // vertical velocity has the same sign as the current one, the velocities add. For example,
        // 1500 current plus 2000 new gives 3500.
        if (flywheel && !isFinished()) {
            float currVelocityX = horizontalScroller.currVelocity;
            float currVelocityY = verticalScroller.currVelocity;
            if (Math.signum(0.0f) == Math.signum(currVelocityX) && Math.signum(velocityY) == Math.signum(currVelocityY)) {
                velocityX = (int) (currVelocityX + 0.0f);
                velocityY = (int) (velocityY + currVelocityY);
            }
        }

        mode = 1;

        horizontalScroller.fling(0, velocityX, 0, 0, 0);
        // The vertical state receives the start, the possibly combined velocity, 0, maxY and
        // overY; the horizontal state gets zeros except for velocityX.
        verticalScroller.fling(startY, velocityY, 0, maxY, overY);
    }

    public final void abortAnimation() {
        horizontalScroller.abort();
        verticalScroller.abort();
    }
}
