/*
 * Switches the drawable to text mode when the end animation finishes, but only if mShowResult is
 * set. Without a result to show, the draw mode stays as it was.
 */
package com.tencent.qlauncher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The circle of the last turn has shrunk away: a clean's result (the size left) comes in as text.
 */
final class EndAnimListener extends AnimatorListenerAdapter {

    final RubbishViewDrawable drawable;

    EndAnimListener(RubbishViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (drawable.mShowResult) {
            drawable.setDrawMode(RubbishViewDrawable.DRAW_MODE_TEXT);
        }
    }
}
