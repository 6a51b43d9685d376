/*
 * PreviewController passes the new clamped total scale, not the step factor, plus the focus point.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

/**
 * 预览图缩放变化：缩放系数和缩放中心
 */
public interface PreviewTouchListener {
    void onScaleChanged(float scaleFactor, float focusX, float focusY);
}
