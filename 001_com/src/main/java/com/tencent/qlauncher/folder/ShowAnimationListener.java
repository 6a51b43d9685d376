/*
 * Sets the shared state's visibility flag when the show animation starts.
 */
package com.tencent.qlauncher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The folder ring is drawn from the moment the show animation starts.
 */
final class ShowAnimationListener extends AnimatorListenerAdapter {
    final FolderAnimationState state;

    ShowAnimationListener(FolderAnimationState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Set at start rather than on the first update, so the ring is drawn from the first frame.
        // No redraw is requested here.
        this.state.visible = true;
    }
}
