/*
 * Holds a view and an animator listener and, when run, passes both to
 * TouchToolsHelper.postAnimation, so that call can be deferred by posting this runnable.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.view.View;

final class AnimatorListenerRunnable implements Runnable {
    final Animator.AnimatorListener listener;
    final View view;

    AnimatorListenerRunnable(View view,Animator.AnimatorListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public final void run() {
        TouchToolsHelper.postAnimation(this.view, this.listener);
    }
}
