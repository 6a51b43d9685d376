/*
 * Copies each frame's animated value unchanged into the shared FolderAnimationState, then redraws
 * its cell layout if one is attached.
 */
package com.tencent.qlauncher.folder;

import android.animation.ValueAnimator;

/**
 * Feeds the show animation's value into the folder animation state and redraws the cell
 * layout that draws it.
 */
final class ShowAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FolderAnimationState state;

    ShowAnimationUpdateListener(FolderAnimationState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Unlike the hide listener, there is no inversion: a value of 0.25 is progress 0.25. The
        // cast assumes Float values.
        this.state.progress = (Float) animation.getAnimatedValue();
        if (this.state.cellLayout != null) {
            this.state.cellLayout.invalidate();
        }
    }
}
