/*
 * Used as an animator listener: onAnimationEnd also follows a cancel, so the bar ends INVISIBLE,
 * keeping its layout space, however the hide animation stops.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Takes the header bar away once its hide animation has finished.
 */
final class HeaderBarHideListener extends AnimatorListenerAdapter {
    final LauncherHeaderBar headerBar;

    HeaderBarHideListener(LauncherHeaderBar headerBar) {
        this.headerBar = headerBar;
    }

    public final void onAnimationEnd(Animator animator) {
        this.headerBar.setVisibility(View.INVISIBLE);
    }
}
