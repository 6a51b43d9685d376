/*
 * Moves, fades and scales the drag image from a start rectangle toward an end rectangle as a
 * ValueAnimator advances. Each update writes the new offset, alpha and scale into the drag layer's
 * shared fields. It repaints a width-by-height box at the old offset and again at the new one.
 */
package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.Interpolator;

final class RectMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragLayer layer;
    final int width;
    final int height;
    final Interpolator startInterpolator;
    final Interpolator endInterpolator;
    final Rect startRect;
    final Rect endRect;
    final float startAlpha;
    final float endAlpha;
    final float endScale;

    RectMoveUpdateListener(DragLayer layer, int width, int height, Interpolator from, Interpolator to, Rect startR, Rect endR, float startAlpha, float endAlpha, float endScale) {
        this.layer = layer;
        this.width = width;
        this.height = height;
        this.startInterpolator = from;
        this.endInterpolator = to;
        this.startRect = startR;
        this.endRect = endR;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.endScale = endScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fromProgress;
        float toProgress;
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        // Invalidates the old position before dragOffset changes, so the area the image leaves is
        // also redrawn.
        this.layer.invalidate(this.layer.dragOffset[0], this.layer.dragOffset[1], this.layer.dragOffset[0] + this.width, this.layer.dragOffset[1] + this.height);
        // A null interpolator means linear progress: the raw animated value is used as it is.
        if (this.startInterpolator == null) {
            fromProgress = progress;
        } else {
            fromProgress = this.startInterpolator.getInterpolation(progress);
        }
        if (this.endInterpolator == null) {
            toProgress = progress;
        } else {
            toProgress = this.endInterpolator.getInterpolation(progress);
        }
        // Position follows the end interpolator. For example, left 100 to 300 at progress 0.5
        // gives 100 + round(200 * 0.5) = 200.
        this.layer.dragOffset[0] = this.startRect.left + Math.round((float) (this.endRect.left - this.startRect.left) * toProgress);
        this.layer.dragOffset[1] = this.startRect.top + Math.round((float) (this.endRect.top - this.startRect.top) * toProgress);
        // Alpha uses raw progress: it is 1 at progress 0 and startAlpha at progress 1, so
        // startAlpha 0.4 at progress 0.5 gives 0.7.
        this.layer.dragAlpha = (this.startAlpha * progress) + (1.0f - progress);
        // Scale follows the start interpolator: it equals endScale at 0 and endAlpha at 1.
        this.layer.dragScale = (this.endAlpha * fromProgress) + ((1.0f - fromProgress) * this.endScale);
        this.layer.invalidate(this.layer.dragOffset[0], this.layer.dragOffset[1], this.layer.dragOffset[0] + this.width, this.layer.dragOffset[1] + this.height);
    }
}
