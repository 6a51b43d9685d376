/*
 * Holds one axis's start, final and current position, its velocity, start time and duration, a
 * finished flag, and the [min, max] range that the edge tests use. start sets the range to the
 * span between its start and end, so a plain move is never overscrolled. springBack and fling take
 * the range from the caller. No clock is read after a move starts: updatePosition takes a progress
 * computed by the caller.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * One axis of OverScroller: a timed move from a start to a final position (start, then
 * updatePosition with the curve's progress), and a fling or spring back that ends at the nearest
 * edge of its range (abort jumps to the final position).
 */
final class ScrollerState {
    int startPos;
    int finalPos;
    int currY;
    float currVelocity;
    long startTime;
    int duration;
    boolean finished = true;
    private int min;
    private int max;

    /**
     * The context is not used.
     */
    ScrollerState(Context context) {
    }

    final void start(int start, int delta, int duration) {
        this.finished = false;
        this.startPos = start;
        this.currY = start;
        this.finalPos = start + delta;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.duration = duration;
        this.currVelocity = 0;
        // A start of 100 with a delta of -40 gives the range [60, 100].
        this.min = Math.min(start, this.finalPos);
        this.max = Math.max(start, this.finalPos);
    }

    final void updatePosition(float progress) {
        // The position is linear in progress: moving from 100 to 60, progress 0.5 gives 100 +
        // round(0.5 * -40) = 80. Any easing must already be applied to progress.
        this.currY = this.startPos + Math.round(progress * (this.finalPos - this.startPos));
    }

    final void abort() {
        this.currY = this.finalPos;
        this.currVelocity = 0;
        this.finished = true;
    }

    /**
     * Returns whether the position lies outside [min, max] and so has to come back.
     */
    final boolean springBack(int start, int min, int max) {
        this.startPos = start;
        this.currY = start;
        this.min = min;
        this.max = max;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        // With a range of [0, 100], a start of 130 gets the final position 100. A start of 50
        // stays at 50 and finishes at once.
        if (start < min) {
            this.finalPos = min;
        } else if (start > max) {
            this.finalPos = max;
        } else {
            this.finalPos = start;
            this.finished = true;
            return false;
        }
        this.finished = false;
        return true;
    }

    /**
     * The fling travels v * |v| / 2000 pixels (about a quarter second of deceleration), kept
     * within the range widened by the allowed overscroll.
     */
    final void fling(int start, int velocity, int min, int max, int over) {
        this.startPos = start;
        this.currY = start;
        this.min = min;
        this.max = max;
        this.currVelocity = velocity;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        // The long cast keeps v * |v| from overflowing an int. A velocity of 2000 travels 2000 px,
        // and -1000 travels -500 px.
        int target = start + (int) ((long) velocity * Math.abs(velocity) / 2000L);
        // With min 0, max 500 and over 50, a target of 900 is cut to 550.
        this.finalPos = Math.max(min - over, Math.min(max + over, target));
        this.finished = velocity == 0;
    }

    final boolean isOverScrolled() {
        return this.currY < this.min || this.currY > this.max;
    }

    /**
     * True when the end point lies in the overscroll band, so a spring back is needed after the
     * fling.
     */
    final boolean isBeyondEdge() {
        return this.finalPos < this.min || this.finalPos > this.max;
    }
}
