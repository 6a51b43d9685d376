/*
 * Drawable that paints one Bitmap with bitmap filtering and dithering, either unscaled at the
 * top-left of its bounds or stretched to fill them. Its intrinsic and minimum sizes are the
 * bitmap's size taken at construction, or 0 × 0 for a null bitmap.
 */
package com.tencent.qlauncher.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BitmapWrapDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Bitmap bitmap;
    private int width;
    private int height;

    public BitmapWrapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null){
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // A null or recycled bitmap draws nothing instead of failing.
        if (bitmap != null && !bitmap.isRecycled()) {
            // Only the width is compared: a bitmap as wide as the bounds is drawn unscaled at the
            // top-left even if the heights differ; otherwise it is stretched over the whole
            // bounds.
            if (bitmap.getWidth() == bounds.width()) {
                canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
            } else {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            }
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Reported as translucent whatever the bitmap's content.
     */
    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public final int getMinimumWidth() {
        return this.width;
    }

    @Override
    public final int getMinimumHeight() {
        return this.height;
    }
}
