/*
 * On each animation step, moves every drag info from the rectangle's corner toward its own cell
 * coordinates and blends its two scale fields, then repaints the whole drag layer.
 */
package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import java.util.ArrayList;

final class RectScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragLayer layer;
    final Rect rect;
    final float scale;

    RectScaleUpdateListener(DragLayer layer, Rect r, float s) {
        this.layer = layer;
        this.rect = r;
        // The target scale is always 1.
        this.scale = 1.0f;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        if (this.layer.dragInfos != null && !this.layer.dragInfos.isEmpty()) {
            for (DragInfo info : this.layer.dragInfos) {
                // For example, rect.left 40 and cellX 100 at progress 0.5 gives 40 + round(60 *
                // 0.5) = 70.
                info.dropIndex = this.rect.left + Math.round(((float) (info.cellX - this.rect.left)) * progress);
                info.dropTime = this.rect.top + Math.round(((float) (info.cellY - this.rect.top)) * progress);
                // dragX goes from 1 at progress 0 to the info's own scale at progress 1.
                info.dragX = (info.scale * progress) + ((1.0f - progress) * 1.0f);
                info.dragY = (this.scale * progress) + ((1.0f - progress) * 1.0f);
            }
            // The whole layer is repainted, but only when at least one drag info exists.
            this.layer.invalidate();
        }
    }
}
