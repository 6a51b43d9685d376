/*
 * Fits a drawable into a fixed target box for the widget picker. scale() first fixes the density
 * of bitmaps that have none, then measures the intrinsic size. A source larger than the target in
 * either dimension is shrunk with its aspect ratio kept and then centered. A source smaller in
 * both dimensions is centered unscaled. Either case is drawn into a new target-sized bitmap
 * through one reused Canvas. A null input, or any exception during scaling, yields an empty
 * PlaceholderDrawable2.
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

import com.tencent.qlauncher.utils.PlaceholderBitmap;
import com.tencent.tms.qube.memory.BitmapLoader;

final class IconScaler {
    final WidgetPickerActivity activity;
    private final Canvas canvas;
    private final int targetWidth;
    private final int targetHeight;
    private final Rect tmpBounds;
    private final DisplayMetrics metrics;

    public IconScaler(WidgetPickerActivity widgetPickerActivity, int iconWidth, int iconHeight, DisplayMetrics dm) {
        this.activity = widgetPickerActivity;
        this.tmpBounds = new Rect();
        this.canvas = new Canvas();
        this.metrics = dm;
        // The filter clears the dither flag and sets bitmap filtering on every paint drawn through
        // this shared canvas.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        this.targetWidth = iconWidth;
        this.targetHeight = iconHeight;
    }

    public final Drawable scale(Drawable drawable) {
        int width = this.targetWidth;
        int height = this.targetHeight;

        if (drawable == null) {
            return new PlaceholderDrawable2(this.activity, width, height);
        }
        try {
            if (drawable instanceof PaintDrawable) {
                PaintDrawable p = (PaintDrawable) drawable;
                // A PaintDrawable then reports exactly the target size, so it skips both resize
                // branches below and is returned as it is.
                p.setIntrinsicWidth(width);
                p.setIntrinsicHeight(height);
            }
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable b = (BitmapDrawable) drawable;
                // A bitmap with no density would be measured at its raw pixel size; giving it the
                // display density makes its intrinsic size scale to the screen.
                if (b.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                    b.setTargetDensity(this.metrics);
                }
            }
            int sourceWidth = drawable.getIntrinsicWidth();
            int sourceHeight = drawable.getIntrinsicHeight();
            // Drawables without a positive intrinsic size, such as a plain color reporting -1, are
            // returned unchanged.
            if ((sourceWidth > 0) && (sourceHeight > 0)) {
                if ((width < sourceWidth) || (height < sourceHeight)) {
                    float ratio = (float) sourceWidth / sourceHeight;

                    // Example with a 48x48 target: a 96x64 source gives ratio 1.5, so height
                    // becomes 32 and the icon is drawn 48x32, offset 8 px from the top. A square
                    // source keeps the full target size.
                    if (sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                    // An opaque drawable that fills the target needs no alpha, so the smaller RGB_565 config is enough.
                    Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE || width != this.targetWidth
                            || height != this.targetHeight) ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565;
                    Bitmap bitmap = BitmapLoader.getInstance().createBlankBitmap(this.targetWidth, this.targetHeight, config);
                    Canvas canvas = this.canvas;
                    canvas.setBitmap(bitmap);
                    // The bounds are saved and restored, so the caller's drawable keeps its own
                    // bounds after being drawn into the new bitmap.
                    this.tmpBounds.set(drawable.getBounds());
                    int left = (this.targetWidth - width) / 2;
                    int top = (this.targetHeight - height) / 2;
                    drawable.setBounds(left, top, left + width, top + height);
                    drawable.draw(canvas);
                    drawable.setBounds(this.tmpBounds);
                    drawable = new BitmapDrawable(bitmap);
                    ((BitmapDrawable) drawable).setTargetDensity(this.metrics);
                    // Pointing the shared canvas at the placeholder bitmap detaches it from the
                    // bitmap that was just wrapped.
                    canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
                } else if ((sourceWidth < width) && (sourceHeight < height)) {
                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapLoader.getInstance().createBlankBitmap(this.targetWidth, this.targetHeight, config);
                    Canvas canvas = this.canvas;
                    canvas.setBitmap(bitmap);
                    this.tmpBounds.set(drawable.getBounds());
                    // Here width and height still equal the target, so a 32x32 source in a 48x48
                    // box lands at 8,8 at its own size.
                    int left = (width - sourceWidth) / 2;
                    int top = (height - sourceHeight) / 2;
                    drawable.setBounds(left, top, left + sourceWidth, top + sourceHeight);
                    drawable.draw(canvas);
                    drawable.setBounds(this.tmpBounds);
                    drawable = new BitmapDrawable(bitmap);
                    ((BitmapDrawable) drawable).setTargetDensity(this.metrics);
                    canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
                }
            }
            return drawable;
        } catch (Throwable e) {
        }
        // Reached only when a step above throws; by then width and height may already hold the
        // aspect-adjusted size.
        return new PlaceholderDrawable2(this.activity, width, height);
    }
}
