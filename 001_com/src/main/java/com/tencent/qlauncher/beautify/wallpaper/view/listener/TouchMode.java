/*
 * Receives the gestures a recognizer found: the drag offsets, a fling's start point and velocity,
 * or a zoom factor around a focus point.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.listener;

/**
 * WallpaperGestureListener 识别出的手势：拖动、抛掷、缩放
 */
public interface TouchMode {
    void scroll(float dx, float dy);

    void fling(float startX, float startY, float velocityX, float velocityY);

    void zoom(float scaleFactor, float focusX, float focusY);
}
