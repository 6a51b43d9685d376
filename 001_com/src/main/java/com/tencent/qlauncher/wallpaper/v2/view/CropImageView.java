/*
 * Shows a zoomable bitmap with a crop highlight that the user can drag or resize. Overrides of the
 * base class's layout, zoom and translate keep the highlight's matrix in step with the image
 * matrix. A touch picks a handle on down, moves it on each move, and on release zooms so the crop
 * area fills about 60% of the view, then recenters. Touches are ignored while the hosting
 * WallpaperCropActivity is saving, so the context must be that activity.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.wallpaper.v2.WallpaperCropActivity;

public class CropImageView extends ImageViewTouchBase {

    public CropHighlight highlight;
    /**
     * Non-null only between a down on a handle and the following up.
     */
    CropHighlight dragHighlight = null;
    /**
     * Relative zoom gap from the previous animateZoom call; when the gap stops changing,
     * zoomSettled is set.
     */
    float lastRatio = 0;

    /**
     * Handle code returned by getHandleAt; 32 starts a move and other codes start a resize.
     */
    int activeHandle;
    /**
     * Position of the last touch event, so each move applies only the change since the previous
     * event.
     */
    float touchX, touchY;

    Context activity;
    /**
     * Once true, animateZoom skips zooming until the next ACTION_UP clears it.
     */
    boolean zoomSettled = false;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && highlight != null) {
            // The whole image matrix is copied because layout may have rebuilt the base matrix.
            highlight.matrix.set(getImageMatrix());
            highlight.updateRect();
        }
    }

    @Override
    protected final void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        if (highlight != null) {
            highlight.matrix.set(getImageMatrix());
            highlight.updateRect();

            // Each zoom step checks the target again; the lastRatio comparison in animateZoom sets
            // zoomSettled once the gap stops changing, which ends the re-zooming.
            animateZoom(highlight);
        }
    }

    @Override
    protected final void translate(float dx, float dy) {
        super.translate(dx, dy);
        if (highlight != null) {
            highlight.matrix.postTranslate(dx, dy);
            highlight.updateRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ignore touches while the wallpaper is being saved
        if (((WallpaperCropActivity) activity).mIsWallpaperSaving)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (highlight != null) {
                    // Code 1 means the touch hit no handle, so no drag starts.
                    int handleAt = highlight.getHandleAt(event.getX(), event.getY());
                    if (handleAt != 1) {
                        this.activeHandle = handleAt;
                        this.dragHighlight = this.highlight;
                        this.touchX = event.getX();
                        this.touchY = event.getY();
                        this.dragHighlight.setMode(handleAt == 32 ? CropMode.Move : CropMode.Grow);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragHighlight != null) {
                    dragHighlight.moveHandle(activeHandle, event.getX() - touchX, event.getY() - touchY);
                    touchX = event.getX();
                    touchY = event.getY();
                    // After each step the view pans so the highlight stays within the view edges.
                    keepInside(dragHighlight);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cleared so that the zoom on this release is not skipped.
                this.zoomSettled = false;
                if (dragHighlight != null) {
                    animateZoom(dragHighlight);
                    dragHighlight.setMode(CropMode.None);
                }

                this.dragHighlight = null;
                break;
        }

        // Recenters after every release, and during moves only when there is no user zoom (scale
        // 1).
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1) {
                    center(true, true);
                }
                break;
        }
        return true;
    }


    /**
     * Pans by the amount that brings the highlight bounds back inside the view edges; left or top
     * overflow takes priority over right or bottom. Example: bounds.left = -20 with getLeft() = 0
     * gives xDelta = 20, so the image and highlight shift 20 px right.
     */
    private void keepInside(CropHighlight hl) {
        Rect rF = hl.bounds;
        int xDelta = Math.max(0, getLeft() - rF.left);
        int xDelta2 = Math.min(0, getRight() - rF.right);
        int yDelta = Math.max(0, getTop() - rF.top);
        int yDelta2 = Math.min(0, getBottom() - rF.bottom);
        int xDelta3 = xDelta != 0 ? xDelta : xDelta2;
        int yDelta3 = yDelta != 0 ? yDelta : yDelta2;
        if ((xDelta3 != 0) || (yDelta3 != 0)) {
            translateAndRefresh(xDelta3, yDelta3);
        }
    }

    private void animateZoom(CropHighlight hl) {//缩放
        Rect rF = hl.bounds;
        float width = rF.width();
        float height = rF.height();
        float zoom = getScale();
        // Example: a 1000 px wide view and a 500 px wide crop give 1000/500 × 0.6 = 1.2; the
        // smaller of the two axes' factors is used, multiplied by the current scale and never
        // below 1.
        float targetZoom = Math.min(getWidth() / width * 0.6F, getHeight() / height * 0.6F);
        float targetZoom2 = Math.max(1, zoom * targetZoom);
        if (!zoomSettled) {
            // Zooming happens only when the target differs from the current scale by more than 10%
            // of the target: current 1.5 and target 2.0 give 0.25, so it zooms.
            float deltaZoom = Math.abs(targetZoom2 - getScale()) / targetZoom2;
            if (deltaZoom > .1D) {
                // The crop centre is mapped from bitmap coordinates into view coordinates so that
                // it can serve as the zoom pivot.
                float[] points = new float[]{hl.cropRect.centerX(), hl.cropRect.centerY()};
                Matrix matrix = getImageMatrix();
                matrix.mapPoints(points);
                zoomToAnimated(targetZoom2, points[0], points[1], 300);
                // stop zooming once the ratio no longer changes
                if (Math.abs(deltaZoom - this.lastRatio) < 0.0001) {
                    this.zoomSettled = true;
                } else {
                    lastRatio = deltaZoom;
                }
            }
        }
        keepInside(hl);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlight != null) {
            highlight.draw(canvas);
        }
    }

    public final void setHighlight(CropHighlight hl) {
        this.highlight = hl;
        invalidate();
    }

}
