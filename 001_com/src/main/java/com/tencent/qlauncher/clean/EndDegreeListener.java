/*
 * Once the final rotation animation ends, this sets the drawable's degree to 0, so the fan rests
 * upright at whatever angle the animation stopped.
 */
package com.tencent.qlauncher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The fan's last turns are done: it rests upright.
 */
final class EndDegreeListener extends AnimatorListenerAdapter {

    final RubbishViewDrawable drawable;

    EndDegreeListener(RubbishViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        drawable.setDegree(0);
    }
}
