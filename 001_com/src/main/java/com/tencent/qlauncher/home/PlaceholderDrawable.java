/*
 * An invisible drawable that only reports a size: it draws nothing and ignores alpha and color
 * filters. It gives the same width and height as both its intrinsic and minimum size, so layouts
 * still reserve space for the icon.
 */
package com.tencent.qlauncher.home;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class PlaceholderDrawable extends Drawable {

    private final int width;
    private final int height;

    public PlaceholderDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final int getIntrinsicWidth() { return width; }

    @Override
    public final int getIntrinsicHeight() { return height; }

    @Override
    public final int getMinimumWidth() { return width; }

    @Override
    public final int getMinimumHeight() { return height; }

    @Override
    public final void draw(Canvas canvas) {}

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter colorfilter) {}

    /**
     * Reported as translucent, so it is never treated as covering what lies beneath it.
     */
    @Override
    public final int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
