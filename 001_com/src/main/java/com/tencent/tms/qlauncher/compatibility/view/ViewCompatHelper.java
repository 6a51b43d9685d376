/*
 * Static helpers that undo what animations leave on a view. One stops the animation and redraws
 * the view. The other also restores alpha, translation and scale to their neutral values.
 */
package com.tencent.tms.qlauncher.compatibility.view;

import android.view.View;

/** Puts a view back in its plain state around the animations the desktop runs on it. */
public final class ViewCompatHelper {
    private ViewCompatHelper() {
    }

    /** Ends a view animation still set on the view and redraws it. */
    public static void refresh(View view) {
        view.clearAnimation();
        view.invalidate();
    }

    /** Drops what animations left on the view (alpha, translation, scale) before it moves elsewhere. */
    public static void resetViewState(View view) {
        view.clearAnimation();
        // These are the View defaults: an alpha of 1 is fully opaque, a translation of 0 means no
        // offset, and a scale of 1 means unscaled.
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
