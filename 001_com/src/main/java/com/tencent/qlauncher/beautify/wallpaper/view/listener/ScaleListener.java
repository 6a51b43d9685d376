/*
 * Forwards pinch callbacks from a ScaleGestureDetector to the zoom method of the owning
 * WallpaperGestureListener's listener. It passes the frame's scale factor and focus point.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.listener;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final WallpaperGestureListener owner;

    ScaleListener(WallpaperGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        boolean handled = false;
        final float scaleFactor = detector.getScaleFactor();
        // NaN and infinite factors are dropped and reported as unhandled, so zoom only ever
        // receives finite ratios.
        if (!Float.isNaN(scaleFactor) && !Float.isInfinite(scaleFactor)) {
            owner.listener.zoom(scaleFactor, detector.getFocusX(), detector.getFocusY());
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep delivering onScale for this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Do nothing.
    }
}
