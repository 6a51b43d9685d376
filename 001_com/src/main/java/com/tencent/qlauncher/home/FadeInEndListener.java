/*
 * Runs the end action held by the owning FadeInRunnable once the fade animation has finished;
 * nothing happens if that action is null.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeInEndListener extends AnimatorListenerAdapter {
    final FadeInRunnable owner;

    FadeInEndListener(FadeInRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.owner.endAction != null) {
            this.owner.endAction.run();
        }
    }
}
