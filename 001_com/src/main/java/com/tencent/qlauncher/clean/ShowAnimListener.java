/*
 * When the shrink animation ends, writes the drawable's fields directly to move it to the cleaning
 * colour and the rotate drawing mode.
 */
package com.tencent.qlauncher.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The circle of the scan has shrunk away: the icon shows the cleaning colour and the fan.
 */
final class ShowAnimListener extends AnimatorListenerAdapter {

    final RubbishViewDrawable drawable;

    ShowAnimListener(RubbishViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // An Animator's cancel is followed by onAnimationEnd, so a cancelled shrink still ends in
        // the cleaning colour and rotate mode.
        drawable.mStatusMaskColor = drawable.status_color[drawable.STATUS_CLEANING];
        drawable.setDrawMode(RubbishViewDrawable.DRAW_MODE_ROATE);
    }
}
