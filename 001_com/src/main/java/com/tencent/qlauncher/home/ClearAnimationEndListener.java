/*
 * Runs at the end of an animation: it first runs an optional follow-up action, then empties the
 * layer's list of drag infos.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ClearAnimationEndListener extends AnimatorListenerAdapter {
    final DragLayer layer;
    final Runnable endAction;

    ClearAnimationEndListener(DragLayer layer, Runnable r) {
        this.layer = layer;
        this.endAction = r;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.endAction != null) {
            this.endAction.run();
        }
        // A null list or an empty list is left as it is.
        if (this.layer.dragInfos != null && !this.layer.dragInfos.isEmpty()) {
            this.layer.dragInfos.clear();
        }
    }
}
