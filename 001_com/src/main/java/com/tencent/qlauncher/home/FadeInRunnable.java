/*
 * Fades a view in: it makes the view visible at once, then animates its alpha from 0 to 1 over 60
 * ms.
 */
package com.tencent.qlauncher.home;

import android.animation.ObjectAnimator;
import android.view.View;

final class FadeInRunnable implements Runnable {
    final DragLayer layer;
    final View view;
    final Runnable endAction;

    FadeInRunnable(DragLayer layer, View v, Runnable r) {
        this.layer = layer;
        this.view = v;
        this.endAction = r;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, "alpha", new float[]{0.0f, 1.0f});
        animator.setDuration(60L);
        // The end action is reached through FadeInEndListener, so it runs after the fade
        // completes, not when run() returns.
        animator.addListener(new FadeInEndListener(this));
        animator.start();
    }
}
