/*
 * Resets the drag layer's drag state, with a null argument, once the animation ends.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetEndListener extends AnimatorListenerAdapter {
    final DragLayer layer;

    ResetEndListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.layer.resetDragState(null);
    }
}
