package com.tencent.qlauncher.widget.animation;

/** 
 * The params of animation
 */
public final class AnimationParams {

    /**
     * Times are in milliseconds, for example (300, 100, 0f, 1f) waits 100 ms then runs 300 ms from
     * 0 to 1.
     */
    public AnimationParams(int durationMillis, int startDelayMillis, float from, float to) {
        this.duration = durationMillis;
        this.startDelay = startDelayMillis;
        this.from = from;
        this.to = to;
    }

    /** The duration of the animation, in milliseconds */
    public int duration = 0;

    /** The elapsed time in milliseconds from the time when the animation started to when the animation
     * should start. */
    public int startDelay = 0;

    /** The value to animate from. */
    public float from = 0;

    /** The value to animate to. */
    public float to = 0;

}
