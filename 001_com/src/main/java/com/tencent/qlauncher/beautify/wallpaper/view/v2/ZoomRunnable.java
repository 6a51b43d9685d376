/*
 * Animates a zoom step by step over 300 ms. Each run computes the elapsed milliseconds, capped at
 * duration, and sets the scale to startScale + scaleStep × elapsed around the fixed centre. It
 * reposts itself on the view's handler until duration is reached. With startScale 1 and scaleStep
 * 0.002, 150 ms gives 1.3 and the last frame 1.6.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

final class ZoomRunnable implements Runnable {
    
    final ImageViewTouchBase view;
    final float duration;
    final long startTime;
    /** where zoom in/out started. */
    final float startScale;
    /** scale change per millisecond */
    final float scaleStep;
    
    final float centerX;
    final float centerY;
    
    ZoomRunnable(ImageViewTouchBase view, float duration, long startTime, float startScale, float scaleStep, float centerX, float centerY) {
        this.view = view;
        // Every instance runs for 300 ms, whatever duration argument is passed.
        this.duration = 300f;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleStep = scaleStep;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(duration, now - startTime);
        float newScale = startScale + scaleStep
                * currentMs;
        view.zoomAt(newScale, centerX, centerY);
        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
