/*
 * Finishes the hide animation by clearing the shared state's visibility flag and redrawing.
 */
package com.tencent.qlauncher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the hide animation has ended the folder ring is no longer drawn.
 */
final class HideAnimationListener extends AnimatorListenerAdapter {
    final FolderAnimationState state;

    HideAnimationListener(FolderAnimationState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.state.visible = false;
        // The state may have no cell layout attached. In that case only the flag changes and
        // nothing is redrawn.
        if (this.state.cellLayout != null) {
            // Without this redraw, the last frame of the ring would stay on screen.
            this.state.cellLayout.invalidate();
        }
    }
}
