/*
 * The bar is INVISIBLE after a hide, so it must turn VISIBLE when the show animation starts, or
 * that animation would run unseen.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the header bar visible as soon as its show animation begins.
 */
final class HeaderBarShowListener extends AnimatorListenerAdapter {
    final LauncherHeaderBar headerBar;

    HeaderBarShowListener(LauncherHeaderBar headerBar) {
        this.headerBar = headerBar;
    }

    public final void onAnimationStart(Animator animator) {
        this.headerBar.setVisibility(View.VISIBLE);
    }
}
