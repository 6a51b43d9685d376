/*
 * Extends the zooming image view with a crop highlight that follows every change to the image
 * matrix and is driven by touch. Layout, zoomAt and panBy each give the highlight's imageMatrix
 * the new transform and recompute its crop rectangle. After that, zoomAt may animate a zoom toward
 * the crop area, and it pans so the area stays on screen. Touches are ignored while the hosting
 * WallpaperCropActivity is saving. Otherwise one finger moves or resizes the highlight through the
 * handle code found at down, and two fingers zoom it by the ratio of successive finger spacings.
 * The constructor's context must be that activity, since onTouchEvent casts it.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperCropActivity;

// Image view that draws a crop highlight over the image and lets the user
// move, resize and pinch-zoom it.
public class CropImageView extends ImageViewTouchBase {
    /**
     * Handle code from getHandleAt at the last accepted single-finger down, or 64 after a
     * two-finger pinch start; while the 64 bit is set, single-finger moves are skipped.
     */
    int dragMode;
    float lastTouchX;
    float lastTouchY;
    /**
     * The highlight being changed by the current gesture; up clears it back to null.
     */
    CropHighlightView activeHighlight = null;
    /**
     * Once set, fitZoomToHighlight starts no more zoom animations; each up clears it.
     */
    boolean zoomSettled = false;
    /**
     * The previous relative zoom change seen by fitZoomToHighlight, compared with the next one to
     * detect settling.
     */
    float lastScale = 0;

    // 两指间距不大于此值时不做缩放
    private static final float MIN_PINCh_DISTANCE = 10;

    public CropHighlightView highlight;
    /**
     * Finger spacing at the last handled two-finger event; 0 means no baseline yet.
     */
    private float pinchDistance;

    /**
     * Set when a secondary finger lifts, so the remaining finger cannot move the highlight until
     * up or cancel clears it.
     */
    private boolean multiTouch;
    /**
     * When positive, it is handed to the highlight's setViewHeight before each draw.
     */
    private int pendingOffset;

    /**
     * Passed to the highlight's setViewWidth in setHighlight, so it must be set before that call
     * to take effect.
     */
    private int aspectRatio;

    Context context;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && highlight != null) {
            // Layout may have rebuilt the base matrix, so the highlight copies the whole current
            // matrix rather than applying a delta.
            highlight.imageMatrix.set(getImageMatrix());
            highlight.updateCropRect();
        }
    }

    @Override
    protected void zoomAt(float scale, float centerX, float centerY) {
        super.zoomAt(scale, centerX, centerY);
        if (highlight != null) {
            // The superclass has already zoomed and recentered, so the highlight copies the final
            // matrix before fitting the zoom to it.
            highlight.imageMatrix.set(getImageMatrix());
            highlight.updateCropRect();
            fitZoomToHighlight(highlight);
        }
    }

    @Override
    protected void panBy(float dx, float dy) {
        super.panBy(dx, dy); //handles updating suppMatrix
        if (highlight != null) {
            // Only the translation is added here, because the superclass panBy changes suppMatrix
            // without setting a new image matrix.
            highlight.imageMatrix.postTranslate(dx, dy);
            highlight.updateCropRect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while saving keeps every event away from the highlight during the save.
        if (((WallpaperCropActivity) context).mIsWallpaperSaving) {
            return false;
        } else {
            try {
                final int pointerCount = event.getPointerCount();
                int action = event.getAction();

                // Masking the action lets ACTION_POINTER_UP match whichever finger lifts.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (highlight != null) {
                            if (pointerCount == 1) {
                                int edge = highlight.getHandleAt(event.getX(), event.getY());
                                // Code 1 starts no gesture; 32 selects Move mode, any other code
                                // selects Grow mode, and the code is kept for moveByHandle.
                                if (edge != 1) {
                                    dragMode = edge;
                                    activeHighlight = highlight;
                                    lastTouchX = event.getX();
                                    lastTouchY = event.getY();
                                    activeHighlight.setMode(
                                            edge == 32 ? ModifyMode.Move
                                                    : ModifyMode.Grow);
                                }
                            } else if (pointerCount == 2) {
                                pinchDistance = getPinchSpacing(event);
                                // A spacing of 10 pixels or less starts no pinch.
                                if (pinchDistance > MIN_PINCh_DISTANCE) {
                                    if (activeHighlight == null) {
                                        activeHighlight = highlight;
                                    }
                                    dragMode = 64;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Up ends the gesture: fitZoomToHighlight may animate again, and pinch,
                        // multi-touch and active-highlight state are cleared.
                        zoomSettled = false;
                        if (activeHighlight != null) {
                            activeHighlight.setMode(ModifyMode.None);
                        }
                        pinchDistance = 0;
                        multiTouch = false;
                        activeHighlight = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pointerCount == 1 && (dragMode & 64) == 0) {
                            if (activeHighlight != null && !multiTouch) {
                                // Deltas are taken from the previous move, so each step moves the
                                // handle by the finger's motion since then.
                                float dx = event.getX() - lastTouchX;
                                float dy = event.getY() - lastTouchY;
                                activeHighlight.moveByHandle(dragMode, dx, dy);
                                lastTouchX = event.getX();
                                lastTouchY = event.getY();
                            }
                        } else if (pointerCount == 2) {
                            if (activeHighlight == null) activeHighlight = highlight;
                            final float newDistance = getPinchSpacing(event);
                            if (newDistance > MIN_PINCh_DISTANCE) {
                                // The first usable spacing only sets the baseline, because a ratio
                                // against 0 would be infinite.
                                if (pinchDistance == 0) {
                                    pinchDistance = newDistance;
                                    break;
                                }
                                // Fingers going from 100 to 120 pixels apart give a zoom of 1.2,
                                // and 120 then becomes the new baseline.
                                float val = newDistance / pinchDistance;
                                activeHighlight.zoom(val);
                                pinchDistance = newDistance;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        multiTouch = false;
                        pinchDistance = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        multiTouch = true;
                        break;
                }
            } catch (Exception e) {
            }

            return true;
        }
    }

    // Pan the displayed image to make sure the cropping rectangle is visible.
    private void clampToBounds(CropHighlightView hv) {
        Rect r = hv.cropRect;
        int maxDx = Math.max(0, getLeft() - r.left);
        int minDx = Math.min(0, getRight() - r.right);
        int maxDy = Math.max(0, getTop() - r.top);
        int minDy = Math.min(0, getBottom() - r.bottom);
        // Left and top overflow take priority over right and bottom: with a view left of 0 and a
        // crop left of -20, maxDx is 20, so the image pans right by 20.
        int dx = (maxDx != 0) ? maxDx : minDx;
        int dy = (maxDy != 0) ? maxDy : minDy;
        if (dx != 0 || dy != 0) {
            panAndRedraw(dx, dy);
        }
    }

    // If the cropping rectangle's size changed significantly, change the
    // view's center and scale according to the cropping rectangle.
    private void fitZoomToHighlight(CropHighlightView hv) {
        Rect r = hv.cropRect;
        float width = r.width();
        float height = r.height();
        // The crop rectangle should fill 60% of the tighter view axis; a 200x100 rectangle in a
        // 600x400 view gives min(1.8, 2.4) = 1.8 times the current scale.
        float scaleFit = Math.min(getWidth() / width * .6f, getHeight() / height * .6f);
        float newScale = getScale() * scaleFit;
        // The target never drops below the base fit.
        newScale = Math.max(1, newScale);
        if (!zoomSettled) {
            // Relative change: going from 1.0 to 1.8 gives 0.8 / 1.8, about 0.44, which is above
            // the 10% threshold, so an animation starts.
            float changeZoom = Math.abs(newScale - getScale()) / newScale;
            if (changeZoom > .1) {
                float[] pts = new float[] {
                        hv.cropRectF.centerX(),
                        hv.cropRectF.centerY()
                };
                // The crop center is mapped through the image matrix to get the zoom focus point.
                getImageMatrix().mapPoints(pts);
                animateZoom(newScale, pts[0], pts[1], 300F);
                // Two successive animations with nearly the same change ratio mark the zoom as
                // settled until the next up.
                if (Math.abs(changeZoom - lastScale) < 0.0001) {
                    zoomSettled = true;
                } else {
                    lastScale = changeZoom;
                }
            }
        }

        // Clamping runs whether or not a zoom was started.
        clampToBounds(hv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlight != null) {
            if (pendingOffset > 0) {
                highlight.setViewHeight(pendingOffset);
            }
            highlight.draw(canvas);
        }
    }

    public final void setHighlight(CropHighlightView hv) {
        this.highlight = hv;
        hv.setViewWidth(aspectRatio);
        invalidate();
    }

    /**
     * If reading the second pointer throws, 0 is returned, which stays below MIN_PINCh_DISTANCE,
     * so no pinch step runs.
     */
    private static float getPinchSpacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            return 0;
        }
    }

    public final void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final void setPendingOffset(int offset) {
        pendingOffset = offset;
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
