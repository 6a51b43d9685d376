/*
 * ImageView base that draws its bitmap through two combined matrices. baseMatrix fits and centres
 * the bitmap in the view, scaling by at most 3x, while suppMatrix holds the user's zoom and pan;
 * their product becomes the image matrix. displayBitmap waits until the view has a width, and
 * onLayout runs the deferred step and rebuilds the base matrix. Replacing the bitmap recycles the
 * previous one, and the back key resets the zoom when zoomed in.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

abstract class ImageViewTouchBase extends ImageView {

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array reused by every getMatrixValue call.
     */
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmap = null;
    /**
     * Upper limit on the suppMatrix scale used by zoomTo; recomputed in displayBitmap.
     */
    float maxZoom;
    /**
     * Stays -1 until the first layout; getMaxScale divides by these values.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one deferred bitmap update, so a second call before layout replaces the first.
     */
    private Runnable pendingRunnable = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        initialize();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        Runnable temp = pendingRunnable;
        // Cleared before running so that the deferred update runs only once.
        if (temp != null) {// run the bitmap update deferred until the view had a size
            pendingRunnable = null;
            temp.run();
        }
        if (bitmap != null) {//这样就么把设置的bitmap显示了
            computeBaseMatrix(bitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Starting tracking on the first back down lets onKeyUp see isTracking.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            event.startTracking();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed only while zoomed in; otherwise it falls through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.isTracking()) && (!event.isCanceled()) && (getScale() > 1)) {
            resetZoom(1.0F);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }

    /**
     * When a different bitmap replaces the old one, the old one is recycled; passing the same
     * bitmap again keeps it alive.
     */
    private void setBitmapInternal(Bitmap bitmap, int iGnOrEVoLvEsCalcuLatiOnS) {
        super.setImageBitmap(bitmap);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        if (old != null && old != bitmap) {
            old.recycle();
        }

    }

    public void clear() {
        displayBitmapWithReset(null, true);
    }

    public void displayBitmapWithReset(Bitmap bitmap, boolean reset) {
        displayBitmap(bitmap, reset);
    }

    public void displayBitmap(Bitmap bitmap, boolean reset) {
        // The base matrix depends on the view size, so before layout the update is stored for
        // onLayout to run.
        if (getWidth() <= 0) {
            pendingRunnable = new DeferredBitmapSet(this, bitmap, reset);
        } else {
            if (bitmap != null) {
                computeBaseMatrix(bitmap, baseMatrix);
                setImageBitmap(bitmap);
            } else {
                baseMatrix.reset();
                setImageBitmap(null);
            }
            // With reset false, the user's zoom and pan survive a bitmap change.
            if (reset) {
                suppMatrix.reset();
            }
            setImageMatrix(getImageViewMatrix());
            maxZoom = getMaxScale();
        }
    }

    /**
     * Maps the bitmap bounds through the display matrix and, on each axis, either centres an image
     * smaller than the view or closes a gap at one edge. Example: with view height 1000 and an
     * image 600 tall whose top is at 100, deltaY = 200 - 100 = 100, moving the top to 200.
     */
    public void center(boolean horizontal, boolean vertical) {

        if (bitmap == null) {
            return;
        }
        Matrix m = getImageViewMatrix();//取矩阵
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());//定义同图大小的矩阵rect(0,0，w,h)
        m.mapRect(rect);// map the bitmap bounds through the display matrix
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -(rect.top);
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        // Subclasses that override translate, such as CropImageView, also move their overlays
        // here.
        translate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private void initialize() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);//传递给Values
        return this.matrixValues[index];
    }

    private float getMatrixScaleX(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Reads only the suppMatrix x scale, so 1 means no user zoom whatever the fit scale.
     */
    protected final float getScale() {
        return getMatrixScaleX(suppMatrix);
    }

    /**
     * Example: a 1080x1920 view and a 2160x1920 bitmap give scaleW 0.5 and scaleH 1, so the scale
     * is 0.5; the drawn size is 1080x960 and finalY = (1920 - 960) / 2 = 480.
     */
    private void computeBaseMatrix(Bitmap bitmap, Matrix matrix) {
        float finalW;
        float finalH;
        float finalX;
        float finalY;
        finalW = getWidth();
        finalH = getHeight();
        float bitmapW = bitmap.getWidth();
        float bitmapH = bitmap.getHeight();
        matrix.reset();
        float scaleW = finalW / bitmapW;
        float scaleH = finalH / bitmapH;
        float scale = Math.min(scaleW, scaleH);//取缩放过小的
        scale = Math.min(scale, 3f);//缩放大于3 返回3 小于 返回 scale
        matrix.postScale(scale, scale);
        finalX = (finalW - bitmapW * scale) / 2;
        finalY = (finalH - bitmapH * scale) / 2;
        matrix.postTranslate(finalX, finalY);
    }

    private Matrix getImageViewMatrix() {
        this.displayMatrix.set(this.baseMatrix);
        this.displayMatrix.postConcat(this.suppMatrix);
        return this.displayMatrix;
    }

    private float getMaxScale() {
        if (this.bitmap == null) {
            return 1.0F;
        }
        // Example: a 2160x3840 bitmap in a 1080x1920 view gives max(2, 2) × 4 = 8.
        float maxScaleW = (float) bitmap.getWidth() / viewWidth;
        float maxScaleH = (float) bitmap.getHeight() / viewHeight;
        return Math.max(maxScaleW, maxScaleH) * 4.0F;
    }

    protected void zoomTo(float scale, float x, float y) {
        // Only an upper bound is applied; scales below 1 pass through unchanged.
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // postScale multiplies the existing scale, so the ratio is used: current 2 and target 3
        // give 1.5.
        float v = scale / getScale();
        suppMatrix.postScale(v, v, x, y);
        setImageMatrix(getImageViewMatrix());

        center(true, true);
    }

    protected final void zoomToAnimated(float scale, float x, float y, float durationMs) {

        // The scale change per millisecond over 300 ms, posted to the main handler together with
        // the start time and the start scale.
        float incrementPerMs = (scale - getScale()) / 300.0F;
        float oldScale = getScale();
        long startTime = System.currentTimeMillis();
        handler.post(new ZoomAnimation(this, 300.0F, startTime, oldScale, incrementPerMs, x, y));
    }

    private void resetZoom(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    protected void translate(float dx, float dy) {
        // Only suppMatrix changes here; the caller must still apply it with setImageMatrix, and
        // translateAndRefresh does both steps.
        suppMatrix.postTranslate(dx, dy);// Right-concatenate the matrix with the specified translation
    }

    protected final void translateAndRefresh(float dx, float dy) {
        translate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

}
