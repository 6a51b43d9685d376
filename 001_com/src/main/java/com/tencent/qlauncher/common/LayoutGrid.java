/*
 * Builds each glow from the icon's alpha channel: a blurred mask is cut from the source bitmap and
 * drawn in one colour under what dest already holds.
 */
package com.tencent.qlauncher.common;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Draws the glow that marks a dragged icon: a blurred copy of the icon's shape in a colour, put
 * behind the icon on the canvas the icon was drawn to.
 */
public final class LayoutGrid {
    private static final float GLOW_RADIUS = 3f;

    /** A glow of the given colour around the shape. */
    public final void drawOutline(Bitmap src, Canvas dest, int color) {
        drawGlow(src, dest, color, BlurMaskFilter.Blur.OUTER);
    }

    /** The shape filled with fillColor and a glow of outlineColor around it, both behind the icon. */
    public final void drawOutlineFilled(Bitmap src, Canvas dest, int outlineColor, int fillColor) {
        drawGlow(src, dest, fillColor, BlurMaskFilter.Blur.SOLID);
        drawGlow(src, dest, outlineColor, BlurMaskFilter.Blur.OUTER);
    }

    private static void drawGlow(Bitmap src, Canvas dest, int color, BlurMaskFilter.Blur style) {
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setMaskFilter(new BlurMaskFilter(GLOW_RADIUS, style));
        int[] offset = new int[2];
        // The blur makes the mask larger than src, and offset holds where its corner sits relative
        // to src's corner, so drawing at offset lines the glow up with the icon.
        Bitmap mask = src.extractAlpha(maskPaint, offset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(color);
        // DST_OVER keeps existing pixels on top; in drawOutlineFilled the outline, drawn second,
        // therefore lands behind the fill.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        dest.drawBitmap(mask, offset[0], offset[1], paint);
        mask.recycle();
    }
}
