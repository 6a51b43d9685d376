/*
 * When the end animation ends, this clears isRunning, sets the mask to the quiet status colour and
 * redraws. The icon then shows at rest.
 */
package com.tencent.qlauncher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The end animation is over: the icon rests in the quiet colour.
 */
final class EndAnimEndListener extends AnimatorListenerAdapter {

    final RubbishViewDrawable drawable;

    EndAnimEndListener(RubbishViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        drawable.isRunning = false;
        // status_color is indexed by the drawable's STATUS_QUIET constant.
        drawable.mStatusMaskColor = drawable.status_color[drawable.STATUS_QUIET];
        drawable.invalidate();
    }
}
