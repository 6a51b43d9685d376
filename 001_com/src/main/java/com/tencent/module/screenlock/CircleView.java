/*
 * Draws a bitmap with a pie-shaped wedge erased, so the visible part of the circle follows an
 * angle. Up to three bitmaps come from styled attributes or setters, and each is copied into a new
 * ARGB_8888 bitmap that this view owns. Only the source bitmap is drawn, and it also sets the
 * measured size. onDraw paints it into an offscreen layer and clears a wedge that starts at
 * startAngle and spans sweepAngle. setSweepAngle converts the visible angle a caller passes into
 * that erased span and redraws.
 */
package com.tencent.module.screenlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.Styleable;

public class CircleView extends View {
    private Bitmap sourceBitmap = null;
    private Bitmap backgroundBitmap = null;
    private Bitmap highlightBitmap = null;

    private Paint paint;
    /**
     * Degrees. Canvas arcs run clockwise from the positive x axis, so a start of 90 is straight
     * down from the center.
     */
    private float sweepAngle = 30;
    private float startAngle = 90;
    private boolean paused = false;

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setAttributes(context, attrs);
        paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * For each of indices 0, 1 and 2 only a BitmapDrawable is accepted, and any other drawable
     * leaves the field null. Exceptions and OutOfMemoryError are swallowed so construction still
     * finishes. If the copy fails after createBitmap succeeded, the field holds a blank bitmap; if
     * createBitmap itself fails, the field stays null.
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.
                obtainStyledAttributes(
                        attrs, Styleable.CIRCLE_VIEW);
        Drawable d = null;
        d = typedArray.getDrawable(0);
        if (d != null && d instanceof BitmapDrawable) {
            try {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                sourceBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas sourceCanvas = new Canvas(sourceBitmap);
                sourceCanvas.drawBitmap(bitmap, 0, 0, new Paint());
            } catch (Exception ex) {

            } catch (OutOfMemoryError err) {
            }
        }
        d = typedArray.getDrawable(1);
        if (d != null && d instanceof BitmapDrawable) {
            try {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                backgroundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas sourceCanvas = new Canvas(backgroundBitmap);
                sourceCanvas.drawBitmap(bitmap, 0, 0, new Paint());
            } catch (Exception ex) {

            } catch (OutOfMemoryError err) {
            }
        }
        d = typedArray.getDrawable(2);
        if (d != null && d instanceof BitmapDrawable) {
            try {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                highlightBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas sourceCanvas = new Canvas(highlightBitmap);
                sourceCanvas.drawBitmap(bitmap, 0, 0, new Paint());
            } catch (Exception ex) {

            } catch (OutOfMemoryError err) {
            }
        }
        typedArray.recycle();
    }

    /**
     * A null argument is ignored and the previous bitmap kept. This method requests no redraw or
     * relayout, so the new image appears on the next draw and, for a new size, the next measure.
     */
    public final void setSourceBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            sourceBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas sourceCanvas = new Canvas(sourceBitmap);
            sourceCanvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
    }

    public final void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            backgroundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas sourceCanvas = new Canvas(backgroundBitmap);
            sourceCanvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
    }

    public final void setHighlightBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            highlightBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas sourceCanvas = new Canvas(highlightBitmap);
            sourceCanvas.drawBitmap(bitmap, 0, 0, new Paint());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap currentCircle = sourceBitmap;

        // With no source bitmap nothing is drawn, and onMeasure reports 0 unless the spec is
        // EXACTLY.
        if (currentCircle != null) {
            int width = currentCircle.getWidth();
            int height = currentCircle.getHeight();
            // The layer is bounded to the bitmap, so the CLEAR below erases pixels only in this
            // layer and not in whatever the parent has already drawn; restoreToCount then
            // composites the result.
            int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawBitmap(currentCircle, 0, 0, paint);

            // Cut the remaining sector out of the circle
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // useCenter=true makes a filled wedge from the center, and CLEAR turns those pixels
            // transparent.
            canvas.drawArc(new RectF(0, 0, width, height), startAngle, sweepAngle, true, paint);
            // The paint is shared across frames, so the mode must be reset or the next drawBitmap
            // would clear instead of draw.
            paint.setXfermode(null);

            canvas.restoreToCount(layer);
        }
    }

    public final void setSweepAngle(float angle) {
        // The argument is the angle left visible, and the stored value is the erased span.
        // Examples: 90 erases 270; 0 erases 360; 360 erases 0; 400 erases 40; -30 gives 390, which
        // is capped to 360.
        sweepAngle = Math.min(360, Math.abs(360 - angle));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (sourceBitmap != null) {
            setMeasuredDimension(
                    resolveSize(sourceBitmap.getWidth(), widthMeasureSpec),
                    resolveSize(sourceBitmap.getHeight(), heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec),
                    resolveSize(0, heightMeasureSpec));
        }
    }

    /**
     * This static method hides the inherited View.resolveSize within this class. Example for a
     * wanted size of 120: AT_MOST 100 gives 100, EXACTLY 200 gives 200, and UNSPECIFIED gives 120.
     */
    public static int resolveSize(int size, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return Math.min(size, specSize);

            case MeasureSpec.EXACTLY:
                return specSize;

            case MeasureSpec.UNSPECIFIED:
            default:
                return size;
        }
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }
}
