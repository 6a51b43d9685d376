/*
 * Keeps three matrices for one ImageView. baseMatrix fits the drawable into the padded view,
 * suppMatrix collects the user's scrolls, flings and zooms, and drawMatrix is their product
 * applied to the view. After each gesture changes suppMatrix, applyMatrix corrects the translation
 * so the image stays centred or edge to edge, then pushes the product to the view. update must run
 * whenever the drawable or the view size changes, because it rebuilds baseMatrix and clears the
 * user's changes.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qlauncher.beautify.wallpaper.view.listener.TouchMode;
import com.tencent.qlauncher.beautify.wallpaper.view.listener.WallpaperGestureListener;

/**
 * 预览图的缩放和拖动：把 WallpaperGestureListener 识别出的拖动、抛掷、缩放换算成图片矩阵，
 * 单击交给 PreviewTapListener。图片先按视图大小居中适配，缩放范围为 1 到 3 倍
 */
public class PreviewController implements View.OnTouchListener, TouchMode {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final WallpaperGestureListener gestureListener;
    private final GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private FingerScroller scroller;
    private ImagePreviewListener previewListener;
    private ImagePreviewListener imageTapListener;
    private PreviewTouchListener scaleChangeListener;
    private boolean zoomEnabled = true;

    public PreviewController(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        gestureListener = new WallpaperGestureListener(imageView.getContext());
        gestureListener.setListener(this);
        // The detector's plain listener ignores gestures; only the double-tap listener set next
        // acts on taps.
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        tapDetector.setOnDoubleTapListener(new PreviewTapListener(this));
    }

    public final ImageView getImageView() {
        return imageView;
    }

    /** 点在图片内的单击监听（没有设置时为 null） */
    public final ImagePreviewListener getImageTapListener() {
        return imageTapListener;
    }

    public final ImagePreviewListener getImagePreviewListener() {
        return previewListener;
    }

    public final void setImagePreviewListener(ImagePreviewListener listener) {
        previewListener = listener;
    }

    public final void setScaleChangeListener(PreviewTouchListener listener) {
        scaleChangeListener = listener;
    }

    public final void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        update();
    }

    public final float getScale() {
        // The scale is read from suppMatrix alone, so 1 means the fitted size, however baseMatrix
        // shrank or grew the image.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** 当前图片在视图中的位置 */
    public final RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own bounds through the combined matrix; the returned RectF is shared
        // and is overwritten on the next call.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** 回到适配视图的初始大小 */
    public final void reset() {
        suppMatrix.reset();
        applyMatrix();
    }

    /** 图片或视图大小变化后重新适配 */
    public final void update() {
        if (!zoomEnabled) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
        }
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // A zero size or a missing drawable leaves baseMatrix as the identity, so the image draws
        // at its intrinsic size until a later update.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // reset clears the user's zoom and pan, so a new drawable or a resize always starts from
        // the fitted view.
        reset();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void applyMatrix() {
        keepInBounds();
        imageView.setImageMatrix(getDrawMatrix());
    }

    /** 图片小于视图时居中，大于视图时不留空边 */
    private void keepInBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // For example, a 400-wide image in a 600-wide view with left at 50 gets dx = (600 - 400) /
        // 2 - 50 = 50, which centres it at left 100.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomEnabled || imageView.getDrawable() == null) {
            return false;
        }
        // A new touch stops a running fling, so the image doesn't keep drifting under the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN && scroller != null) {
            scroller.forceFinish(true);
        }
        tapDetector.onTouchEvent(event);
        return gestureListener.onTouchEvent(event);
    }

    @Override
    public void scroll(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void fling(float startX, float startY, float velocityX, float velocityY) {
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        if (scroller == null) {
            scroller = new FingerScroller(imageView.getContext());
        }
        // Scroller positions are offsets of the view into the image, so the current left and top
        // are negated. maxX is how far the image overflows the view, or 0 if it fits.
        final int fromX = Math.round(-rect.left);
        final int fromY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
        int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
        scroller.fling(fromX, fromY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY, 0, 0);
        imageView.post(new Runnable() {
            private int lastX = fromX;
            private int lastY = fromY;

            @Override
            public void run() {
                // The loop ends when the scroller finishes or has nothing more to compute;
                // otherwise it reposts itself each frame.
                if (scroller.isFinished() || !scroller.computeScroll()) {
                    return;
                }
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                // Scroller values grow as the view moves right into the image, so the matrix is
                // shifted by the opposite of each step.
                suppMatrix.postTranslate(lastX - x, lastY - y);
                applyMatrix();
                lastX = x;
                lastY = y;
                imageView.postOnAnimation(this);
            }
        });
    }

    @Override
    public void zoom(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Skips a zoom that would push further past a limit: at 3 only shrinking passes, and at 1
        // only growing.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            // For example, scale 2.5 with factor 1.5 aims at 3.75, clamps to 3, and applies 3 /
            // 2.5 = 1.2 about the focus point.
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            float factor = target / scale;
            suppMatrix.postScale(factor, factor, focusX, focusY);
            applyMatrix();
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChanged(target, focusX, focusY);
            }
        }
    }
}
