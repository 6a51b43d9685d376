/*
 * Shows its view when the animation starts and hides it if the animation is cancelled.
 * onAnimationEnd is not overridden, so a normal end leaves the view visible.
 */
package com.tencent.qlauncher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A cube of the clean dialog shows only while its animation runs.
 */
final class CubeAnimatorListener extends AnimatorListenerAdapter {

    final CleanOptimizeDialog dialog;
    final View view;

    CubeAnimatorListener(CleanOptimizeDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // INVISIBLE keeps the view's layout space, so the cube's place in the layout stays the
        // same.
        view.setVisibility(View.INVISIBLE);
    }
}
