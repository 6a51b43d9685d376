/*
 * Makes a single view visible when an animation ends. The other callbacks are empty.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.view.View;

final class ShowViewListener implements Animator.AnimatorListener {
    final View view;

    ShowViewListener(View view) {
        this.view = view;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    /**
     * Setting visibility here and not at start keeps the view hidden for the whole animation.
     */
    public final void onAnimationEnd(Animator animator) {
        this.view.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }
}
