/*
 * Relays each frame of a resize-frame animation to the frame as a layout request.
 */
package com.tencent.qlauncher.widget;

import android.animation.ValueAnimator;

/**
 * The resize frame's bounds animate in its layout params: each step lays it out again.
 */
final class FrameUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WidgetResizeFrame frame;

    FrameUpdateListener(WidgetResizeFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Changed layout params only take effect on the next layout pass, so every animation step
        // asks for one.
        frame.requestLayout();
    }
}
