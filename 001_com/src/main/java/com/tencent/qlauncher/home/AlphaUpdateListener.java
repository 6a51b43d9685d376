/*
 * Shrinks the drag image while an animator runs, and repaints only the area that the image covers.
 */
package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragLayer layer;

    AlphaUpdateListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The scale runs opposite to the animated value: a value of 0.25 gives dragScale 0.75, so
        // animating from 0 to 1 takes the image from full size down to nothing.
        this.layer.dragScale = 1.0f - ((Float) animation.getAnimatedValue()).floatValue();
        int w = this.layer.dragView.getMeasuredWidth();
        int h = this.layer.dragView.getMeasuredHeight();
        // The dirty rectangle starts at dragOffset and spans the drag view's measured size, so an
        // unmeasured view repaints an empty area.
        this.layer.invalidate(this.layer.dragOffset[0], this.layer.dragOffset[1], this.layer.dragOffset[0] + w, this.layer.dragOffset[1] + h);
    }
}
