/*
 * One method, receiving the tapped view and the tap's x and y.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

import android.view.View;

/**
 * 点击预览图（图片外的区域也算）：点击位置
 */
public interface ImagePreviewListener {
    void onPreviewChanged(View view, float x, float y);
}
