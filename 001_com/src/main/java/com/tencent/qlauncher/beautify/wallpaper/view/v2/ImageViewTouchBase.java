/*
 * Keeps the shown transform as two parts. baseMatrix fits the bitmap, centered in the view, at no
 * more than 3x; suppMatrix holds the user's zoom and pan. computeDisplayMatrix concatenates them
 * into the matrix passed to setImageMatrix. setBitmap needs a measured view, so before the first
 * layout it stores a SetBitmapRunnable that onLayout runs, and each layout rebuilds the base
 * matrix for the new size. Zooms are capped at maxScale, applied to suppMatrix and followed by
 * center, and subclasses override zoomAt and panBy to keep overlays in step.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

// Base ImageView that shows a bitmap through a base matrix combined with
// a zoom/pan matrix.

abstract class ImageViewTouchBase extends ImageView {
    // This is the base transformation which is used to show the image
    // initially.  The current computation for this shows the image in
    // it's entirety, letterboxing as needed.
    protected Matrix baseMatrix = new Matrix();
    // This is the supplementary transformation which reflects what
    // the user has done in terms of zooming and panning.
    protected Matrix suppMatrix = new Matrix();

    // This is the final matrix which is computed as the concatentation
    // of the base matrix and the supplementary matrix.
    private final Matrix displayMatrix = new Matrix();
    // Temporary buffer used for getting the values out of a matrix.
    private final float[] matrixValues = new float[9];
    /**
     * The bitmap now shown; setBitmapInternal recycles the previous one when it is replaced.
     */
    protected Bitmap bitmap = null;
    /**
     * Size from the last layout, -1 before any layout; computeMaxScale divides by these values.
     */
    int viewWidth = -1;
    /**
     * Upper bound on zoomAt's target scale, recomputed in setBitmap and 0 until then.
     */
    float maxScale;
    int viewHeight = -1;
    /**
     * Scale and centering offsets recorded by computeBaseMatrix and exposed through the getters
     * below.
     */
    private float baseScale;
    private float offsetX;
    private float offsetY;

    /**
     * Posts zoom animation steps to the main looper.
     */
    protected com.tencent.qlauncher.common.MessageHandler handler
            = new com.tencent.qlauncher.common.MessageHandler(Looper.getMainLooper());

    /**
     * A setBitmap call deferred until the view has a width; a later deferred call replaces an
     * earlier one.
     */
    private Runnable pendingRunnable = null;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        // The field is cleared before the run, so if that run defers again, the new runnable is
        // kept.
        final Runnable r = pendingRunnable;
        if (r != null) {
            pendingRunnable = null;
            r.run();
        }
        // Each layout refits the base matrix to the new size, while suppMatrix keeps the user's
        // zoom and pan.
        if (bitmap != null) {
            computeBaseMatrix(bitmap, baseMatrix);
            setImageMatrix(computeDisplayMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back is tracked on its first press so onKeyUp can claim the release; repeats and other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        // A tracked, uncanceled back release while zoomed above 1 resets the zoom instead of
        // passing back on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled() && getScale() > 1.0f) {
            resetZoom(1.0f);
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }

    private void setBitmapInternal(final Bitmap bitmap, final int rotation) {
        super.setImageBitmap(bitmap);
        final Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        // The old bitmap is recycled only when it differs from the new one, so setting the same
        // bitmap again keeps it usable; replaced bitmaps must not be used afterwards.
        final Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    public void clear() {
        setBitmapAndReset(null, true);
    }

    public void setBitmapAndReset(Bitmap bitmap, boolean reset) {
        setBitmap(bitmap, reset);
    }

    public void setBitmap(final Bitmap bitmap, final boolean reset) {
        // Without a width the base fit cannot be computed, so the call waits for onLayout.
        if (getWidth() <= 0) {
            pendingRunnable = new SetBitmapRunnable(this, bitmap, reset);
        } else {
            if (bitmap != null) {
                computeBaseMatrix(bitmap, baseMatrix);
                setImageBitmap(bitmap);
            } else {
                baseMatrix.reset();
                setImageBitmap(null);
            }
            // With reset false, the user's zoom and pan carry over to the new bitmap.
            if (reset) {
                suppMatrix.reset();
            }
            setImageMatrix(computeDisplayMatrix());
            maxScale = computeMaxScale();
        }
    }

    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null) {
            return;
        }
        Matrix m = computeDisplayMatrix();
        RectF rect = new RectF(0, 0,
                bitmap.getWidth(),
                bitmap.getHeight());
        m.mapRect(rect);
        final float height = rect.height();
        final float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            final int viewHeight = getHeight();
            // On each axis, an image smaller than the view is centered; a larger image with a gap
            // at the leading edge snaps that edge to 0, and one with a gap at the far edge snaps
            // to the far edge. A 600-high image at top 50 in an 800-high view gives deltaY = 100 -
            // 50 = 50.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            final int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        // The shift goes through panBy, so subclass overrides also see centering pans, and then
        // the display matrix is applied again.
        panBy(deltaX, deltaY);
        setImageMatrix(computeDisplayMatrix());
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    // Get the scale factor out of the matrix.
    private float getMatrixScale(Matrix matrix) {
        // Only the x scale entry is read; it equals the scale factor while the matrix holds
        // uniform scale and translation, as the matrices built here do.
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Reports only the user's zoom from suppMatrix, so 1 means the base fit.
     */
    public float getScale() {
        return getMatrixScale(suppMatrix);
    }

    private void computeBaseMatrix(final Bitmap bitmap, final Matrix matrix) {
        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        final float bitmapWidth = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();
        matrix.reset();
        // Fits the whole bitmap with upscaling capped at 3x: a 400x300 bitmap in a 1080x1920 view
        // gives min(2.7, 3) = 2.7, then offsets 0 and (1920 - 810) / 2 = 555.
        float scale = Math.min(
                Math.min(viewWidth / bitmapWidth, 3.0F), Math.min(viewHeight / bitmapHeight, 3.0F));

        matrix.postScale(scale, scale);

        baseScale = scale;

        offsetX = (viewWidth - (scale * bitmapWidth)) / 2;
        offsetY = (viewHeight - (scale * bitmapHeight)) / 2;

        matrix.postTranslate(offsetX, offsetY);
    }

    // Combine the base matrix and the supp matrix to make the final matrix.
    private Matrix computeDisplayMatrix() {
        // Base comes first and supp second, so user zoom and pan act in view coordinates on the
        // fitted image.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);

        return displayMatrix;
    }

    private float computeMaxScale() {
        // Allows four times the larger bitmap-to-view size ratio: a 2160x3840 bitmap in a
        // 1080x1920 view allows 8; with no bitmap the limit is 1.
        return bitmap == null ? 1.0f
                : Math.max((float) bitmap.getWidth() / viewWidth, (float) bitmap.getHeight()
                / viewHeight) * 4;
    }

    protected void zoomAt(float scale, float centerX, float centerY) {
        // The target is an absolute supp scale, clamped, then divided by the current scale to get
        // the step; going from 2 to a target of 3 posts 1.5 about the given center.
        if (scale > maxScale) {
            scale = maxScale;
        }
        scale /= getScale();
        suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(computeDisplayMatrix());
        center(true, true);
    }

    protected final void animateZoom(float scale, float centerX, float centerY, final float durationMs) {
        // The rate is the scale change per millisecond over 300 ms: going from 1 to 1.6 gives
        // 0.002 per ms, which is passed to ZoomRunnable with the start time and start scale.
        float delta = scale - getScale();
        float speed = delta / 300.0F;
        float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new ZoomRunnable(this, 300.0F, startTime, startScale, speed, centerX, centerY));
    }

    private void resetZoom(float scale) {
        // Zooms back to a supp scale of 1 about the view center, and zoomAt's centering then
        // removes any leftover gap.
        final float centerX = getWidth() / 2.0F;
        final float centerY = getHeight() / 2.0F;
        zoomAt(1.0F, centerX, centerY);
    }

    protected void panBy(float dx, float dy) {
        // Only suppMatrix changes here; callers use panAndRedraw or set the image matrix
        // themselves to show the result.
        suppMatrix.postTranslate(dx, dy);
    }

    protected final void panAndRedraw(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(computeDisplayMatrix());
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getBaseScale() {
        return baseScale;
    }

    /**
     * Both constructors set the MATRIX scale type so that setImageMatrix controls the drawing.
     */
    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
