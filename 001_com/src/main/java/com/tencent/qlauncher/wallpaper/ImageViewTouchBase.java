/*
 * Shows a bitmap in an ImageView through a matrix built from two parts: a base matrix that fits
 * and centers the bitmap in the view, and a supplementary matrix that holds the user's zoom and
 * pan. Each update combines base followed by supp into one display matrix and passes it to
 * setImageMatrix. A bitmap set before the view has a size is deferred to the next onLayout, which
 * also refits the base matrix whenever the size changes. Zoom is capped by a maximum scale derived
 * from bitmap and view size, and each zoom re-centers the image so no empty gaps show at the
 * edges.
 */
package com.tencent.qlauncher.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ImageViewTouchBase extends ImageView {
    /**
     * Upper bound for the supplementary scale, recomputed by computeMaxScale each time a bitmap is
     * fitted; zoomTo clamps its target to it.
     */
    float maxScale;
    /**
     * Base fits the bitmap to the view; supp carries zoom and pan on top of it and is reset to
     * identity when a fit asks for a reset.
     */
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    /**
     * Reused by getDisplayMatrix, so the object it returns is overwritten on the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmap = null;
    /**
     * Stays -1 until the first onLayout records the real size.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    protected Handler handler = new Handler();
    /**
     * Holds only the latest bitmap set before layout; a newer one replaces it.
     */
    private Runnable pendingLayoutTask = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is stored before the pending task runs, so computeMaxScale inside that task
        // divides by the new size.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        Runnable r = this.pendingLayoutTask;
        if (r != null) {
            // Cleared before running so the deferred task runs at most once.
            this.pendingLayoutTask = null;
            r.run();
        }
        // Refitting on every layout keeps the bitmap fitted after a resize or rotation, while the
        // supp zoom and pan are kept.
        if (this.bitmap != null) {
            computeBaseMatrix(this.bitmap, this.baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; tracking its first press lets onKeyUp see isTracking.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // The back key first zooms out when the image is zoomed in.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When not zoomed in (supp scale 1 or less) the back key falls through to normal handling.
        if (keyCode != 4 || !event.isTracking() || event.isCanceled() || getSuppScale() <= 1.0f) {
            return super.onKeyUp(keyCode, event);
        }
        resetZoom(1.0f);
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }

    private void setBitmapInternal(Bitmap bitmap, int defaultDrawableId) {
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }
        // The previous bitmap is recycled only after the view has switched to the new one, and
        // never when the same bitmap is set again, so the view owns any bitmap it is given.
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    public final void clear() {
        setBitmap(null, true);
    }

    public final void setBitmap(Bitmap bitmap, boolean reset) {
        setBitmapAndFit(bitmap, true);
    }

    public final void setBitmapAndFit(final Bitmap bitmap, final boolean reset) {
        if (getWidth() <= 0) {
            // Not laid out yet; apply once the size is known.
            this.pendingLayoutTask = new SetBitmapRunnable(this, bitmap, reset);
            return;
        }
        if (bitmap != null) {
            computeBaseMatrix(bitmap, this.baseMatrix);
            setImageBitmap(bitmap);
        } else {
            // A null bitmap leaves an identity base matrix.
            this.baseMatrix.reset();
            setImageBitmap(null);
        }
        if (reset) {
            this.suppMatrix.reset();
        }
        setImageMatrix(getDisplayMatrix());
        // Computed after the bitmap above is installed, because computeMaxScale reads this.bitmap.
        this.maxScale = computeMaxScale();
    }

    protected final void centerImage(boolean horizontal, boolean vertical) {
        if (this.bitmap == null) {
            return;
        }
        Matrix m = getDisplayMatrix();
        RectF rect = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
        m.mapRect(rect);
        float deltaX = 0.0f;
        float height = rect.height();
        float width = rect.width();
        float deltaY = 0.0f;
        int viewHeight = getHeight();
        // A smaller image is centered, e.g. height 1000 in a 1920 view with top at 100 gives
        // deltaY = 460 - 100 = 360; a larger one has any gap at top or bottom closed by moving
        // that edge to the view edge.
        if (height < viewHeight) {
            deltaY = ((viewHeight - height) / 2.0f) - rect.top;
        } else if (rect.top > 0.0f) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = getHeight() - rect.bottom;
        }
        int viewWidth = getWidth();
        if (width < viewWidth) {
            deltaX = ((viewWidth - width) / 2.0f) - rect.left;
        } else if (rect.left > 0.0f) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        // The correction goes into the supp matrix, so a later refit of the base matrix keeps it.
        panBy(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    /**
     * Reads the horizontal scale entry, which equals the vertical one for the uniform scales used
     * here.
     */
    private float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, 0);
    }

    protected final float getSuppScale() {
        return getMatrixScale(this.suppMatrix);
    }

    private void computeBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        matrix.reset();
        // Fits inside the view without upscaling past 3x, then centers; e.g. a 100x100 bitmap in a
        // 1080x1920 view gets scale 3 (not 10.8) and offset (390, 810).
        float widthScale = Math.min(viewWidth / bitmapWidth, 3.0f);
        float heightScale = Math.min(viewHeight / bitmapHeight, 3.0f);
        float scale = Math.min(widthScale, heightScale);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - (scale * bitmapWidth)) / 2.0f, (viewHeight - (scale * bitmapHeight)) / 2.0f);
    }

    private Matrix getDisplayMatrix() {
        // Base first, then supp, so zoom and pan act in view coordinates on the already fitted
        // image.
        this.displayMatrix.set(this.baseMatrix);
        this.displayMatrix.postConcat(this.suppMatrix);
        return this.displayMatrix;
    }

    private float computeMaxScale() {
        if (this.bitmap == null) {
            return 1.0f;
        }
        // E.g. a 2160x1920 bitmap in a 1080x1920 view gives max(2, 1) * 4 = 8.
        float fitHorizontallyScale = (float) this.bitmap.getWidth() / this.viewWidth;
        float fitVerticallyScale = (float) this.bitmap.getHeight() / this.viewHeight;
        return 4.0f * Math.max(fitHorizontallyScale, fitVerticallyScale);
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > this.maxScale) {
            scale = this.maxScale;
        }
        float oldScale = getSuppScale();
        // Scales relative to the current supp scale about the given point, e.g. going from 2 to 3
        // multiplies by 1.5.
        float deltaScale = scale / oldScale;
        this.suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        centerImage(true, true);
    }

    protected final void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
        // Change per millisecond over a fixed 300 ms, e.g. from 1 to 2 gives 1/300; the stepping
        // is left to ZoomAnimationRunnable posted on the handler.
        float incrementPerMs = (scale - getSuppScale()) / 300.0f;
        float oldScale = getSuppScale();
        long startTime = System.currentTimeMillis();
        this.handler.post(new ZoomAnimationRunnable(this, 300.0f, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    private void resetZoom(float durationMs) {
        // Returns to supp scale 1 about the view center; zoomTo's centerImage then removes any
        // leftover pan gaps.
        zoomTo(1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
    }

    protected void panBy(float dx, float dy) {
        // Changes only supp; callers must push the display matrix themselves, as panByAndUpdate
        // and centerImage do.
        this.suppMatrix.postTranslate(dx, dy);
    }

    protected final void panByAndUpdate(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }
}
