/*
 * Fits icons into a fixed box of pixels for the given display metrics. resize() returns a drawable
 * unchanged when its intrinsic size already equals the box. Otherwise it redraws the drawable
 * centered into a new box-sized bitmap, shrinking larger sources by their aspect ratio and leaving
 * smaller ones at their own size. A single Canvas and a single Rect are reused by every call, so
 * calls must run one at a time.
 */
package com.tencent.qlauncher.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.qlauncher.utils.PlaceholderBitmap;

final class IconResizer {

    private final int iconWidth;
    private final int iconHeight;

    private final Canvas canvas = new Canvas();
    private final Rect bounds = new Rect();
    private final DisplayMetrics displayMetrics;

    public IconResizer(int iconWidth, int iconHeight, DisplayMetrics displayMetrics) {
        // The filter clears dithering and turns on bitmap filtering for everything drawn on this
        // canvas, which smooths scaled icons.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                                                      Paint.FILTER_BITMAP_FLAG));
        this.displayMetrics = displayMetrics;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    public final Drawable resize(Drawable icon) {
        int width = iconWidth;
        int height = iconHeight;

        // A null icon yields an empty placeholder of the box size instead of null.
        if (icon == null) {
            return new PlaceholderDrawable(width, height);
        }

        try {
            // A PaintDrawable is given the box size as its intrinsic size, so it skips both
            // branches below and comes back unchanged.
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(displayMetrics);
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // A source that reports no positive size, such as a plain color drawable, is returned
            // as it is.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Shrink case, taken when either side exceeds the box: the long side is set to the
                // box and the other side scaled by the ratio. With a 48 by 48 box and a 96 by 64
                // source, the ratio is 1.5, height becomes 32 and width stays 48; a square source
                // keeps the full box.
                if (width < sourceWidth || height < sourceHeight) {
                    float ratio = sourceWidth / (float) sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                    // Opaque sources that fill the box use RGB_565 to halve memory; others keep
                    // alpha with ARGB_8888.
                    Bitmap.Config c = (icon.getOpacity() != PixelFormat.OPAQUE || width != iconWidth || height != iconHeight)
                            ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    Bitmap b = BitmapLoader.getInstance().createBlankBitmap(iconWidth, iconHeight, c);
                    final Canvas canvas = this.canvas;
                    canvas.setBitmap(b);
                    final Rect bounds = this.bounds;
                    // Bounds are saved first and restored after drawing, so the source drawable
                    // keeps its own bounds.
                    bounds.set(icon.getBounds());

                    // Centering offsets inside the box-sized bitmap; in the example above x is 0
                    // and y is (48 - 32) / 2 = 8.
                    int x = (iconWidth - width) / 2;
                    int y = (iconHeight - height) / 2;
                    icon.setBounds(x, y, x + width, y + height);
                    icon.draw(canvas);
                    icon.setBounds(bounds);
                    icon = new BitmapDrawable(b);
                    ((BitmapDrawable)icon).setTargetDensity(displayMetrics);
                    // Points the shared canvas back at the placeholder bitmap, so it no longer
                    // holds the bitmap just handed out.
                    canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
                } else if (sourceWidth < width && sourceHeight < height) {
                    Bitmap.Config c = Bitmap.Config.ARGB_8888;

                    final Bitmap b = BitmapLoader.getInstance().createBlankBitmap(iconWidth, iconHeight, c);
                    final Canvas canvas = this.canvas;
                    canvas.setBitmap(b);

                    final Rect bounds = this.bounds;
                    bounds.set(icon.getBounds());
                    int x = (width - sourceWidth) / 2;
                    int y = (height - sourceHeight) / 2;

                    icon.setBounds(x, y, x + sourceWidth, y + sourceHeight);
                    icon.draw(canvas);
                    icon.setBounds(bounds);
                    icon = new BitmapDrawable(b);
                    ((BitmapDrawable)icon).setTargetDensity(displayMetrics);
                    canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
                }
            }
            return icon;
        } catch (Throwable t) {
            final Drawable drawable = new PlaceholderDrawable(width, height);
            return drawable;
        }
    }
}
