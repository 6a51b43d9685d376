/*
 * Shows an image with a single crop highlight over it and keeps the two in step: each layout, zoom
 * and pan copies or applies the image matrix change to the highlight's matrix and redraws it.
 * Touches go to the highlight unless the hosting ImageCropActivity is saving. A down press picks
 * move or grow mode, and moves drag or resize the highlight and pan the image when it crosses the
 * view edges. Lifting the finger zooms so the highlight fills about sixty percent of the view.
 */
package com.tencent.qlauncher.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

class CropImageView extends ImageViewTouchBase {

    /**
     * Kept to reach the hosting activity's saving flag in onTouchEvent, so this view must live
     * inside an ImageCropActivity or the cast there fails.
     */
    Context context;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
	    int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	if (bitmapDisplayed != null) {
	    if (highlightView != null) {
		highlightView.matrix.set(getImageMatrix());
		highlightView.invalidate();
	    }
	}
    }

    @Override
	protected final void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		if (highlightView != null) {
			highlightView.matrix.set(getImageMatrix());
			highlightView.invalidate();
			zoomToFit(highlightView);
		}
	}

	@Override
	protected final void postTranslate(float deltaX, float deltaY) {
		super.postTranslate(deltaX, deltaY);
		if (highlightView != null) {
			highlightView.matrix.postTranslate(deltaX, deltaY);
			highlightView.invalidate();
		}
	}

    /**
     * Non-null only between a down press that hit the highlight and the next up event; move events
     * do nothing while it is null.
     */
    CropHighlightView activeHighlight = null;

    CropHighlightView highlightView;

    int touchMode;

    // Represents the touch point in the last touch event.
    float lastTouchX;

    float lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are ignored during a save, so the highlight cannot change after the crop
        // rectangle has been read.
        if (((ImageCropActivity)context).saving) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (highlightView != null) {
                int edge = highlightView.getHit(
                        event.getX(), event.getY());
                // A hit value of 1 starts no gesture; 32 selects Move mode and every other value
                // selects Grow mode.
                if (edge != 1) {
                    touchMode = edge;
                    activeHighlight = highlightView;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    activeHighlight.setMode(touchMode == 32 ?
                            ModifyMode.Move
                          : ModifyMode.Grow);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            scaleFinished = false;
            if (activeHighlight != null) {
                zoomToFit(activeHighlight);
                activeHighlight.setMode(ModifyMode.None);
            }
            activeHighlight = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (activeHighlight != null) {
                activeHighlight.handleMotion(touchMode, event.getX() - lastTouchX,
                                              event.getY() - lastTouchY);

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                updateBounds(activeHighlight);
            }
            break;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            center(true, true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (getScale() == 1) {
                // Force a recompute of the displayed image bounds.
                center(true, true);
            }
            break;
        }

        return true;
    }

    /**
     * Pans the image by how far the highlight's screen rectangle crosses the view edges. Example:
     * with the view at 0..1000 and the highlight's left at -20, left is 20 and the image pans 20
     * px right. The left/top overshoot wins, and right/bottom is used only when it is zero.
     */
    private void updateBounds(CropHighlightView hv) {

        Rect r = hv.drawRect;
        int left = Math.max(0, getLeft() - r.left);
        int right = Math.min(0, getRight() - r.right);
        int top = Math.max(0, getTop() - r.top);
        int bottom = Math.min(0, getBottom() - r.bottom);

        if (left == 0) left = right;
        if (top == 0) top = bottom;

        if (left != 0 || top != 0) {
            panBy(left, top);
        }
    }

    boolean scaleFinished = false;

    // We have to record the last scaling change. If the difference between
    // scaleDiff and lastScaleDiff is too small, we set scaleFinished to TRUE.
    float lastScaleDiff = 0;

    private void zoomToFit(CropHighlightView highlightView) {
        Rect r = highlightView.drawRect;
        float width  = r.width();
        float height = r.height();

        // The target makes the highlight take 60% of the view's tighter dimension, never below
        // scale 1. Example: a 1000x800 view and a 500x200 highlight at scale 1 give min(2,4)*0.6 =
        // 1.2. The relative change is 0.2/1.2 ≈ 0.17, above 0.1, so a 300 ms zoom toward the crop
        // centre starts.
        float ratio = Math.min(
                (float) getWidth()  / width,
                (float) getHeight() / height) * 0.6f;

        float scale = Math.max(1, ratio * getScale());
        if (scaleFinished == false) {
            float scaleDiff = Math.abs(scale - getScale()) / scale;
            if (scaleDiff > 0.1) {
                float[] pt = new float[] { highlightView.cropRect.centerX(),
                                           highlightView.cropRect.centerY() };
                Matrix matrix = getImageMatrix();
                matrix.mapPoints(pt);
                animateZoomTo(scale, pt[0], pt[1], 300F);
                // When two successive relative differences match within 0.0001, further zooms are
                // suppressed until the next up event clears scaleFinished.
                if (Math.abs(scaleDiff - lastScaleDiff) < 0.0001) {
                    scaleFinished = true;
                } else {
                    lastScaleDiff = scaleDiff;
                }
            }
        }
        updateBounds(highlightView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlightView != null) {
            highlightView.draw(canvas);
        }
    }

    public final void setHighlightView(CropHighlightView hv) {
        highlightView = hv;
        invalidate();
    }
}
