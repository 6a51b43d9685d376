/*
 * An invisible drawable that only reports a fixed size. draw, setAlpha and setColorFilter do
 * nothing, and both the intrinsic and the minimum size return the width and height given at
 * construction. Reporting TRANSLUCENT tells views that whatever lies behind it shows through.
 * IconScaler returns one when its input is null or scaling fails, so the row keeps an icon slot of
 * the usual size.
 */
package com.tencent.qlauncher.home;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class PlaceholderDrawable2 extends Drawable {
    private final int width;
    private final int height;
    final WidgetPickerActivity activity;

    public PlaceholderDrawable2(WidgetPickerActivity widgetPickerActivity, int width, int height) {
        this.activity = widgetPickerActivity;
        this.width = width;
        this.height = height;
    }

    public final int getIntrinsicWidth() {
        return this.width;
    }

    public final int getIntrinsicHeight() {
        return this.height;
    }

    public final int getMinimumWidth() {
        return this.width;
    }

    public final int getMinimumHeight() {
        return this.height;
    }

    public final void draw(Canvas canvas) {
    }

    public final void setAlpha(int i) {
    }

    public final void setColorFilter(ColorFilter colorfilter) {
    }

    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
