/*
 * Runs at the end of a drop animation. It first runs an optional action, then either finishes the
 * drag or only resets the drag state, depending on the flag given to the constructor.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragEndListener extends AnimatorListenerAdapter {
    final DragLayer layer;
    final Runnable endAction;
    final boolean finishDrag;

    DragEndListener(DragLayer layer, Runnable r, boolean endDrag) {
        this.layer = layer;
        this.endAction = r;
        this.finishDrag = endDrag;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.endAction != null) {
            this.endAction.run();
        }
        // True calls onDragEnd; false calls resetDragState(null) instead.
        if (this.finishDrag) {
            this.layer.onDragEnd();
        } else {
            this.layer.resetDragState(null);
        }
    }
}
