/*
 * An AnimationCallback for the memory view's number animation. It does nothing at start and
 * redraws the view at the end.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

/**
 * The centre number has moved to the memory left after the clean: the view is drawn with it.
 */
final class TextSizeUpdateListener implements AnimationCallback {
    final LauncherMemoryViewV2 view;

    TextSizeUpdateListener(LauncherMemoryViewV2 view) {
        this.view = view;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        // One redraw at the end puts the final number on screen.
        view.invalidate();
    }
}
