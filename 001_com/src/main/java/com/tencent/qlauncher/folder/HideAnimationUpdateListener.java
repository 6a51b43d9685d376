/*
 * On each frame, writes the inverted animated value into the shared FolderAnimationState and asks
 * its cell layout to redraw.
 */
package com.tencent.qlauncher.folder;

import android.animation.ValueAnimator;

/**
 * Feeds the hide animation's value, run backwards, into the folder animation state and redraws the cell
 * layout that draws it.
 */
final class HideAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderAnimationState state;

    HideAnimationUpdateListener(FolderAnimationState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Inverting makes progress fall as the animator advances: an animated value of 0.25 gives
        // progress 0.75. The value is unboxed from Float, so the animator must produce floats.
        this.state.progress = 1.0F - (Float) animation.getAnimatedValue();
        if (this.state.cellLayout != null) {
            this.state.cellLayout.invalidate();
        }
    }
}
