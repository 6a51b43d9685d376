/*
 * Carries an icon scan's visible-pixel box and its isCircular verdict, starting as an empty box
 * and false.
 */
package com.tencent.qlauncher.theme.bitmap;

import android.graphics.Rect;

/**
 * 裁剪图标尺寸结果
 *
 */
public final class TrimResult {
    public Rect bounds;
    public boolean isCircular;

    public TrimResult() {
        bounds = new Rect(0, 0, 0, 0);
        isCircular = false;
    }
}
