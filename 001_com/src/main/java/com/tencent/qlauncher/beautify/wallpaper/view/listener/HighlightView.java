/*
 * Gesture recognizer contract for the preview: it takes touch events, reports whether it is
 * scaling or dragging, and forwards the gestures it recognizes to a TouchMode.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.listener;

import android.view.MotionEvent;

/**
 * 预览图的手势识别器
 */
public interface HighlightView {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setListener(TouchMode listener);
}
