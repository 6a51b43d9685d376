/*
 * Draws a floating copy of a dragged view above this layer's children and sends the touch stream
 * to drop targets until the finger lifts. onInterceptTouchEvent records the down point, beginDrag
 * captures the bitmap and grab offsets, and from then on interception returns true so onTouchEvent
 * handles moves. Each move invalidates the old and new bitmap bounds, finds the top-most accepting
 * DropTarget, sends enter, over or exit to it, and posts edge scrolling near the side bands. On
 * lift, tryDrop hands the item to a target and endDrag recycles the bitmap and restores the source
 * view. In edit mode, offsets are corrected for the workspace zoom scale.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.ComponentRegistry;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.edit.ScreenZone;
import com.tencent.launcher.edit.WorkspaceEditor;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

/**
 * A ViewGroup that coordinates dragging across its descendants
 */

public class DragLayer extends FrameLayout implements DragController {
    /**
     * Duration in milliseconds of the pick-up scale animation that beginDrag starts.
     */
    static final int animationDuration = 110;

    /**
     * Width in pixels of the left and right bands that start edge scrolling, and the finger travel
     * that dismisses the quick action window; 20 dp, so 30 px at density 1.5.
     */
    private static final int edgeSize = (int)(20 * DisplayConfig.density);

    /**
     * Set by beginDrag and cleared after the first tryDrop on lift, so each drag attempts at most
     * one drop.
     */
    private boolean pendingDrop;
    
    /**
     * Whether the previous move was inside dropZone, so the paint changes only when the finger
     * crosses the zone border.
     */
    private boolean inDropZone;

    /**
     * Non-null only between enableZoom and disableZoom; dispatchDraw applies the zoom scale only
     * while it is set and edit mode is on.
     */
    private com.tencent.launcher.edit.ZoomController zoomController;

    /**
     * Difference between the touch point and the same point mapped back through the zoom scale,
     * computed in beginDrag.
     */
    private int zoomOffsetX;

    private int zoomOffsetY;

    /**
     * Set by beginDragFromView for a folder source in edit mode; it zeroes the zoom offsets and
     * skips the vertical translate when drawing, and endDrag clears it.
     */
    private boolean fromFolder;

    /**
     * Grab offset passed to onDrop, copied from dragOffsetX on lift and zoom-corrected in edit
     * mode.
     */
    private float dropX;

    private float dropY;

    /**
     * Layer top recorded at the first drag; it is captured only while still zero.
     */
    private int originTop;

    DragSource stateListener;

    private boolean dragActive = false;

    private DragListener dragListener;

    /**
     * Object that started the drag; tryDrop reports the outcome to it through onDragFinished.
     */
    private DragObject dragSource;

    private Object dragInfo;

    /**
     * endDrag shows dragView again only while this is true; tryDrop sets it to the value returned
     * by onDrop.
     */
    private boolean restoreVisibility = true;

    /**
     * Bitmap drawn under the finger; endDrag recycles whatever it holds, including a bitmap passed
     * in to beginDrag in edit mode.
     */
    private Bitmap dragBitmap = null;

    /**
     * Last touch point in this layer's coordinates; dispatchDraw positions the bitmap from it.
     */
    private float touchX;

    private float touchY;

    /**
     * Half of the size the bitmap gained from scaling, so the enlarged image stays centred on the
     * source view; a 72 px icon scaled to 90 px gives 9.
     */
    private int offsetX;

    private int offsetY;

    /**
     * Finger position minus the source view's top-left corner, so the bitmap keeps the same spot
     * under the finger while it moves.
     */
    private float dragOffsetX;

    private float dragOffsetY;

    /**
     * Scratch rectangle reused by beginDrag and findDropTarget.
     */
    private Rect hitRect = new Rect();

    /**
     * Target found on the previous move; it decides between onDragEnter and onDragOver and
     * receives onDragExit when the finger leaves it.
     */
    private DropTarget currentTarget;

    /**
     * Children listed here are skipped by findDropTarget.
     */
    private ArrayList ignoredViews;

    /**
     * Union of old and new bitmap bounds, invalidated on each move instead of the whole layer.
     */
    private final Rect dirtyRect = new Rect();

    /**
     * Receives the hit point in the found target's coordinates.
     */
    private final int[] targetCoords = new int[2];

    private InputMethodManager inputMethodManager;

    /**
     * 1 while edgeScroller is posted after the finger enters a side band, 0 once it is cancelled.
     */
    int edgeState = 0;

    private EdgeScroller edgeScroller = new EdgeScroller(this);

    /**
     * Tints the bitmap with the delete colour through SRC_ATOP while the finger is inside
     * dropZone.
     */
    private final Paint highlightPaint = new Paint();

    /**
     * Draws the bitmap at alpha 200 of 255 outside dropZone.
     */
    private final Paint normalPaint = new Paint();

    private Paint currentPaint;

    // Stays 0 until resetFlashAnimation() is called
    private static int flashDuration;
    
    /**
     * Length of the pick-up animation, copied from animationDuration in beginDrag.
     */
    private int animDuration;

    /**
     * Half of the 18 px shrink, so the last flash frame keeps the shrunken image centred.
     */
    private static final int flashEndScale = (int) (9);

    /**
     * Flash progress: 1 requested, 2 running, 3 finished; static, so shared by every instance.
     */
    private static int flashState = 3;

    /**
     * Area where the finger switches the bitmap to highlightPaint.
     */
    private RectF dropZone;
    
    /**
     * Touch point at drag start; moving more than edgeSize from it on either axis dismisses the
     * quick action window.
     */
    private float downX;
    
    private float downY;

    private View dragView;

    private int pendingIndex = 0;

    private boolean pendingFlag = false;

    private long lastTouchTime = -1;

    private long lastMoveTime = -1;
    
    private long downTime = 0;
    private long upTime = 0;
    
    private int idleCount = 0;

    /**
     * Pick-up animation progress: 1 requested by beginDrag, 2 running, 3 finished.
     */
    private int fadePhase = 3;

    private final Vibrator vibrator;

    private static long flashStartTime;

    private static int flashPhase;
    
    /**
     * Scales the animation runs between, from 1/scale up to 1, so the enlarged bitmap first
     * appears at the source view's size.
     */
    private float startScale;
    
    private float endScale;
    
    private int animMode;
    
    private long animStartTime;
    
    /**
     * When set and no animation runs, the bitmap is drawn scaled to 100 dp on each side.
     */
    private boolean scaleEnabled = false;

    /**
     * Window fetched from the component registry at each drag start and dismissed once the finger
     * moves far enough.
     */
    private QuickActionWindow quickActionWindow = null;

    private boolean detached;

    public static boolean flashEnabled = false;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
      
        // The delete colour tints only the bitmap's opaque pixels, since SRC_ATOP keeps the
        // destination alpha.
        final int c = context.getResources().getColor(R.color.delete_color_filter);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP);
        highlightPaint.setColorFilter(filter);
        normalPaint.setAlpha(200);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }
        
    public final boolean isDragActive() {
        return dragActive;
    }

    /**
     * Must run while touchX and touchY hold the down point set by onInterceptTouchEvent, since the
     * grab offset and zoom offset are derived from them. A null view, or a drawing cache that
     * cannot be built, returns without starting a drag.
     */
    @Override
    public final void beginDrag(View v, Bitmap bmp, DragObject source, Object dragInfo, int alpha) {
        final View sourceView = v;
        if (sourceView == null) {
            return;
        }

        if (originTop == 0) {
            originTop = getTop();
        }

        // Hides the soft keyboard so it cannot cover targets during the drag.
        if(inputMethodManager == null){
            inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        
        // The listener is told before the bitmap is built, so it is also called when the drawing
        // cache fails and the method returns early.
        if (dragListener != null) {
            dragListener.onDragBegin(v, source, dragInfo, alpha);
        }
        
        // Starts at the view's scroll position with zero size; offsetDescendantRectToMyCoords then
        // moves it to the view's top-left in this layer's coordinates.
        final Rect r = hitRect;
        r.set(v.getScrollX(), v.getScrollY(), 0, 0);
                
        quickActionWindow = (QuickActionWindow)ComponentRegistry.getInstance().get(
                "__QuickActionWindow");
                
        downX = touchX;
        downY = touchY;
                        
        offsetDescendantRectToMyCoords(v, r);
        dragOffsetX = touchX- r.left;
        dragOffsetY = touchY- r.top;

        if (WorkspaceEditor.isEditMode()) {
            final float scale = com.tencent.launcher.edit.ZoomController.getInstance().getScale();
            if (fromFolder) {
                zoomOffsetX = 0;
                zoomOffsetY = 0;
            } else {
                // Maps the touch point back through the zoom centred at half the width; with width
                // 480, touchX 340 and scale 0.8: (340 - 240) / 0.8 + 0.5 + 240 = 365.5, so the
                // offset is (int) -25.5 = -25.
                zoomOffsetX = (int) (touchX - ((touchX - getWidth() / 2) / scale + 0.5f + getWidth() / 2));
                zoomOffsetY = (int) (touchY - ((touchY - WorkspaceEditor.offsetTop) / scale + 0.5f + WorkspaceEditor.offsetTop));
            }
        }

        sourceView.clearFocus();
        sourceView.setPressed(false);

        // The view's caching settings are saved here and restored once the bitmap is taken.
        final boolean willNotCache = sourceView.willNotCacheDrawing();
        final int backgroundColor = sourceView.getDrawingCacheBackgroundColor();

        Bitmap cache;
        if (bmp == null) {

            // Caches with a transparent background; an existing cache built on another background
            // is destroyed so it gets rebuilt.
            sourceView.setWillNotCacheDrawing(false);
            sourceView.setDrawingCacheBackgroundColor(0);

            if (backgroundColor != 0) {
                sourceView.destroyDrawingCache();
            }

            sourceView.buildDrawingCache();
            cache = sourceView.getDrawingCache();

            if (cache == null) {

                BaseApp
                        .showToastResource(R.string.no_enough_memory);
                return;
            }
        } else {
            cache = bmp;
        }

        final int width = cache.getWidth();
        final int height = cache.getHeight();
        // The drag image is 18 px wider than the source; a 72 px bitmap gives scale 90 / 72 = 1.25
        // in both axes.
        final int scaledWidth = width + 18;
        final float scale = (float)scaledWidth / width;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // With scale 1.25 the animation starts at 0.8, so the 90 px bitmap is first drawn at 72 px
        // and grows to full size over animDuration.
        startScale = 1 / scale;
        endScale = 1f;

        animDuration = animationDuration;

        fadePhase = 1;
        animMode = 1;

        // A supplied bitmap in edit mode is used unscaled, which makes offsetX and offsetY 0.
        if (WorkspaceEditor.isEditMode()&& bmp != null) {
            dragBitmap = cache;

        } else {
            try {
                dragBitmap = Bitmap.createBitmap(cache, 0, 0, width, height, matrix, true);
            } catch (OutOfMemoryError e) {
                // On out of memory, the unscaled cache is used when no live bitmap remains from
                // before.
                if (dragBitmap == null || dragBitmap.isRecycled()) {
                    dragBitmap = cache;
                }
            }
        }

        if (bmp == null) {

            sourceView.destroyDrawingCache();
            sourceView.setWillNotCacheDrawing(willNotCache);
            sourceView.setDrawingCacheBackgroundColor(backgroundColor);
        }

        final Bitmap b = dragBitmap;
        int scaledBitmapWidth = b.getWidth();
        int scaledBitampHeight = b.getHeight();
        offsetX = (scaledBitmapWidth - width) / 2;
        offsetY = (scaledBitampHeight - height) / 2;

        // An alpha of 0 hides the source view for the length of the drag; endDrag shows it again.
        if (alpha == 0) {
            sourceView.setVisibility(View.GONE);            
            if (WorkspaceEditor.isEditMode() && Launcher.getLauncher() != null) {
                Launcher.getLauncher().makeDisapperIcon();
            }
        }

        currentPaint = normalPaint;
        dragActive = true;

        pendingDrop = true;

        dragView = sourceView;
        dragSource = source;
        this.dragInfo = dragInfo;

        if (!WorkspaceEditor.isEditMode()) {
            vibrator.vibrate(25);
        }

        inDropZone = false;

        // Triggers dispatchDraw, which starts the animation on its first frame.
        invalidate();
    }

    public final void enableZoom() {
        this.zoomController = com.tencent.launcher.edit.ZoomController.getInstance();
    }

    public final void disableZoom() {
        this.zoomController = null;
    }
    
    @Override
    public final void beginDragFromView(View v, DragObject source, Object dragInfo, int alpha) {
        // The icon bitmap comes from the launcher instead of the view's own drawing cache.
        Bitmap bitmap = Launcher.getLauncher().makeIcon();

        if (WorkspaceEditor.isEditMode() && source instanceof UserFolder) {
            fromFolder = true;
        }

        beginDrag(v, bitmap, source, dragInfo, alpha);
    }
    
    final void setDropZone(RectF zone) {
        dropZone = zone;
    }

    @Override
    public final Bitmap getDragBitmap() {
        return dragBitmap;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // All key events are consumed while a drag is active.
        return dragActive || super.dispatchKeyEvent(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * Static, so it restarts the flash for every instance; flashEnabled still has to be true for
     * it to show.
     */
    public static void resetFlashAnimation() {

        flashDuration = 110;
        flashState = 1;
        flashPhase = 1;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);

        return ret;
    }

    /**
     * Draws the children first and then the drag bitmap on top, in one of three ways: the pick-up
     * scale animation while fadePhase is 1 or 2, the flash shrink when flashEnabled is set, or a
     * plain draw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        final boolean pending = pendingFlag;

        super.dispatchDraw(canvas);

        if (dragActive) {
            final Bitmap bitmap = dragBitmap;
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            float x = touchX;
            float y;
            // The local Y positions the image, matching the coordinates used for the dirty
            // rect.
            if (touchY != touchRawY) {
                y = touchY;
            } else {
                y = touchY;
            }
            float sourceOffsetX = dragOffsetX;
            float sourceOffsetY = dragOffsetY;

            final int sc;
            // Scales the canvas around the finger so the bitmap matches the zoomed workspace; the
            // zoom offsets are taken off the grab offset to match.
            if (WorkspaceEditor.isEditMode() && zoomController != null) {
                sourceOffsetX -= zoomOffsetX;
                sourceOffsetY -= zoomOffsetY;
                sc = canvas.save();
                final float scale = zoomController.getScale();

                if (!fromFolder) {
                    canvas.translate(0, WorkspaceEditor.offsetTop);
                    canvas.scale(scale, scale, x, y);
                } else {
                    canvas.scale(scale, scale, x, y);
                }
            } else {
                sc = 0;
            }

            // The start time is taken on the first frame after beginDrag, not when the drag
            // begins.
            if (fadePhase == 1) {
                animStartTime = SystemClock.uptimeMillis();
                fadePhase = 2;
            }

            if (fadePhase == 2) {
                // Fraction of the animation elapsed; 55 ms into 110 gives t = 0.5 and scale 0.8 +
                // 0.5 × 0.2 = 0.9.
                float t = ((float) (SystemClock.uptimeMillis() - animStartTime)) / animDuration;
                if (t >= 1.0f) {
                    fadePhase = 3;
                }
                t = Math.min(t, 1.0f);

                float scale = startScale + t * (endScale - startScale);

                switch (animMode) {
                case 1:
                    final Bitmap b = dragBitmap;

                    canvas.save();
                    // Moves to the bitmap's top-left: finger minus grab offset minus the centring
                    // offset.
                    canvas.translate(x + getScrollX() - sourceOffsetX - offsetX, y + getScrollY()
                            - sourceOffsetY - offsetY);

                    // Keeps the scaled image centred in the full bitmap's box; a 90 px bitmap at
                    // 0.9 shifts by 4.5 px.
                    canvas.translate(b.getWidth() * (1f - scale) / 2f, b.getHeight()
                            * (1f - scale) / 2f);

                    canvas.scale(scale, scale);
                    canvas.drawBitmap(b, 0.0f, 0.0f, currentPaint);
                    canvas.restore();
                    break;
                }

                // Requests another frame until t reaches 1.
                invalidate();
            } else if (flashEnabled) {
                if (flashState == 1) {
                    flashStartTime = SystemClock.uptimeMillis();
                    flashState = 2;
                }

                if (flashState == 2) {
                    float t = ((float) (SystemClock.uptimeMillis() - flashStartTime)) / flashDuration;
                    if (t >= 1.0f) {
                        flashState = 3;
                    }
                    t = Math.min(t, 1.0f);

                    final Bitmap b = dragBitmap;
                    float cx = x;
                    float cy = y;
                    // Shrinks the image by up to 18 px while translating by half of that to keep
                    // it centred; for a 90 px bitmap at t = 1, scale is 72 / 90 = 0.8 with a 9 px
                    // shift.
                    float scale = (b.getWidth() - t * 18) / b.getWidth();

                    canvas.save();
                    canvas.translate(cx + getScrollX() - sourceOffsetX - offsetX + 18.0f * t / 2,
                            cy + getScrollY() - sourceOffsetY - offsetY + 18.0f * t / 2);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(b, 0.0f, 0.0f, new Paint(currentPaint));
                    canvas.restore();

                    invalidate();
                } else {

                    // After the flash, the image stays drawn at its fully shrunken size.
                    int delta = (int)flashEndScale;

                    final Bitmap b = dragBitmap;
                    float scale = (b.getWidth() - 18.0f) / b.getWidth();

                    canvas.save();

                    canvas.translate(x + getScrollX() - sourceOffsetX - offsetX + delta, y
                            + getScrollY() - sourceOffsetY - offsetY + delta);

                    canvas.scale(scale, scale);
                    canvas.drawBitmap(b, 0.0f, 0.0f, currentPaint);
                    canvas.restore();
                }
            } else {
                if (scaleEnabled) {
                    canvas.save();
                   
                    // Scale factors that make the image 100 dp on each side; at density 2 a 144 px
                    // tall bitmap gives 200 / 144 ≈ 1.39.
                    float h = dragBitmap.getHeight() > 0 ? 100*DisplayConfig.density/dragBitmap.getHeight() : 1.0f;
                    float w = dragBitmap.getWidth() > 0 ? 100*DisplayConfig.density/dragBitmap.getWidth() : 1.0f;
                    canvas.scale(w, h, x, y);
                }
                
               
                canvas.drawBitmap(dragBitmap, x + getScrollX() - sourceOffsetX - offsetX, y
                        + getScrollY() - sourceOffsetY - offsetY, currentPaint);
                if (scaleEnabled) {
                    canvas.restore();
                }
            }

            // Undoes the zoom transform saved above; sc stays 0 when no zoom was applied.
            if (sc > 0) {
                canvas.restoreToCount(sc);
            }
        }
    }

    /**
     * Only acts while a drag is active, so repeated calls from the intercept and touch paths do
     * nothing; fromFolder is cleared in every case.
     */
    private void endDrag() {
        if (dragActive) {
            dragActive = false;
            if(dragBitmap != null)
                dragBitmap.recycle();

            if (dragView != null && restoreVisibility) {
                dragView.setVisibility(View.VISIBLE);
            }
            if (WorkspaceEditor.isEditMode() && restoreVisibility && Launcher.getLauncher() != null) {
                Launcher.getLauncher().makeVisibleIcon();
            }            

            if (dragListener != null) {
                QLog.d("View","DragLayer 756");
                dragListener.onDragEnd();
            }
        }

        fromFolder = false;
    }
    
    public final void setScaleEnabled(boolean isScaleEnabled) {
        scaleEnabled = isScaleEnabled;
    }

    /**
     * Records the down point that beginDrag later reads, and returns dragActive so that once a
     * drag starts the rest of the gesture goes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float tx = ev.getX();
        final float ty = ev.getY();
        final int action = ev.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            touchX = tx;
            touchY = ty;
            touchRawY = ev.getRawY();
            // Clearing the target makes the first move of a new gesture send onDragEnter.
            this.currentTarget = null;
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            QLog.d("View","DragLayer 792");
            // This path passes the grab offset without zoom correction, unlike the lift handling
            // in onTouchEvent.
            dropX = dragOffsetX;
            dropY = dragOffsetY;
            // pendingDrop is cleared whatever tryDrop returns. A cancel is treated like an
            // up and also attempts a drop.
            if (pendingDrop) {
                tryDrop(tx, ty);
                pendingDrop = false;
            }
            endDrag();
            break;
        }

        return dragActive;
    }

    private float touchRawY;
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active drag the event is left unconsumed.
        if (!dragActive) {
            return false;
        }

        final float x = ev.getX();
        float y = ev.getY();
        final int action = ev.getAction();

        touchRawY = ev.getRawY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            boolean scroll = false;
            touchX = x;
            touchY = y;

            // A down inside either side band schedules edge scrolling after 600 ms.
            if (x < edgeSize || x > getWidth() - edgeSize) {
                scroll = true;
            }

            if (scroll) {
                edgeState = 1;
                postDelayed(edgeScroller, 600);
            }  else {
                edgeState = 0;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            float offX = dragOffsetX;
            float offY = dragOffsetY;
            int offSetX = offsetX;
            int offSetY = offsetY;
            // The dirty area is the bitmap's previous bounds with a 1 px margin, joined with the
            // new bounds; a bitmap of width 90 at left 100 covers 99 to 191.
            int dragLeft = (int) (scrollX + touchX - offX - offSetX);
            int dragTop = (int) (scrollY + touchY - offY - offSetY);
            final Bitmap b = dragBitmap;
            final int width = b.getWidth();
            final int height = b.getHeight();
            
            Rect r = dirtyRect;                       
            r.set(dragLeft - 1, dragTop - 1, dragLeft + width + 1, dragTop  + height + 1);           
           
            touchX = x;
            touchY = y;
            dragLeft = (int) (scrollX + x - offX - offSetX);
            dragTop = (int) (scrollY + y - offY - offSetY);
            r.union(dragLeft - 1, dragTop - 1, dragLeft + width + 1, dragTop  + height + 1);

            // Converts the grab offset passed to targets into unzoomed workspace units, using the
            // same mapping as beginDrag.
            if (WorkspaceEditor.isEditMode()) {
                final float scale = com.tencent.launcher.edit.ZoomController.getInstance().getScale();
                float offX1 = x - offX + zoomOffsetX;
                offX = x - (( offX1 - getWidth() / 2) / scale + 0.5f + getWidth() / 2);

                float offY1 = y - offY + zoomOffsetY;
                offY = y - (( offY1 - WorkspaceEditor.offsetTop) / scale + 0.5f + WorkspaceEditor.offsetTop);
            }
            
            int[] coords = targetCoords;                      
            // Clamps the hit point into the screen: a negative value becomes 1 and a value past
            // the edge becomes size - 1.
            float targetX = x;
            if (targetX < 0) {
               targetX = 1;
            }
            
            if (targetX > DisplayConfig.screenWidth) {
                targetX = DisplayConfig.screenWidth -1;
            }
            
            if (y < 0) {
               y = 1;
            }
            
            if (y > DisplayConfig.screenHeight) {
                y = DisplayConfig.screenHeight - 1;
            }
             
            // With accept false, targets are tested through acceptDropAt instead of acceptDrop.
            DropTarget rc = findDropTarget(this, (int)targetX, (int)y, coords, false);
            if (rc != null) {
                if (this.currentTarget == rc) {
                    rc.onDragOver(dragSource, coords[0], coords[1], (int) offX, (int) offY, dragInfo);
                } else {
                    if (this.currentTarget != null) {
                        currentTarget.onDragExit(dragSource, dragInfo, true);
                    }
                    rc.onDragEnter(dragSource, coords[0], coords[1], (int) offX, (int) offY, dragInfo);
                }
            } else {
                if (this.currentTarget != null) {
                    currentTarget.onDragExit(dragSource, dragInfo, true);
                }
            }

            // In edit mode the dirty area is shifted by the zoom offset and enlarged to cover the
            // scaled image.
            if (WorkspaceEditor.isEditMode() && zoomController != null) {
                r.offset(zoomOffsetX, zoomOffsetY);

                r.right += (int) (8 * DisplayConfig.density);
                r.bottom += 2 * WorkspaceEditor.offsetTop;
            }
            invalidate(r);

            // Updated only after the callbacks, so the comparisons above see the previous target.
            this.currentTarget = rc;
            
            if (quickActionWindow != null) {
                 if (Math.abs(downX - touchX) > edgeSize
                    || Math.abs(downY - touchY) > edgeSize) {
                    quickActionWindow.dismiss();
                    ComponentRegistry.getInstance().remove("__QuickActionWindow");
                    quickActionWindow = null;
                 }
            }

            boolean quickDismiss = false;

            // quickDismiss is true only on the move that enters the zone, and that move skips the
            // edge scroll decision below.
            if (dropZone != null) {
                boolean inZone = dropZone.contains(ev.getX(), ev.getY());
                if (!inDropZone && inZone) {
                    currentPaint = highlightPaint;
                    inDropZone = true;
                    quickDismiss = true;
                } else if (inDropZone && !inZone) {
                    currentPaint = normalPaint;
                    inDropZone = false;
                } 
            }
            
            // Edge scrolling starts only when none is pending and the finger is not over a
            // ScreenZone target; direction 0 is the left band and 1 the right band.
            boolean awaken = false;
            if (!quickDismiss && x < edgeSize) {
                awaken = true;
            }
            if (awaken) {
                if (edgeState == 0
                    && (this.currentTarget == null || !(this.currentTarget instanceof ScreenZone))) {
                    edgeState = 1;
                    edgeScroller.setEdgeDirection(0);
                    postDelayed(edgeScroller, 600);
                }
            } 
            else if (!quickDismiss && x > getWidth() - edgeSize) {
                if (edgeState == 0
                    && (this.currentTarget == null || !(this.currentTarget instanceof ScreenZone))) {
                    edgeState = 1;
                    edgeScroller.setEdgeDirection(1);
                    postDelayed(edgeScroller, 600);
                }
            } else {
                // Leaving both bands cancels the pending scroll.
                if (edgeState == 1 
                   && (this.currentTarget == null || !(this.currentTarget instanceof ScreenZone))) {
                    edgeState = 0;
                    edgeScroller.setEdgeDirection(1);
                    removeCallbacks(edgeScroller);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            QLog.d("View", "Action_up");
            // Removes the pending edge scroll so it cannot fire after the drop.
            removeCallbacks(edgeScroller);
            dropX = dragOffsetX;
            dropY = dragOffsetY;

            // Converts the grab offset to unzoomed units, as the move handler does for onDragOver.
            if (WorkspaceEditor.isEditMode()) {
                final float scale = com.tencent.launcher.edit.ZoomController.getInstance().getScale();
                float offX1 = x - dropX + zoomOffsetX;
                dropX = x - (( offX1 - getWidth() / 2) / scale + 0.5f + getWidth() / 2);

                float offY1 = y - dropY + zoomOffsetY;
                dropY = y - (( offY1 - WorkspaceEditor.offsetTop) / scale + 0.5f + WorkspaceEditor.offsetTop);
            }
            if (pendingDrop) {
                tryDrop(x, y);
                pendingDrop = false;
            }

            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            QLog.d("View","DragLayer MotionEvent.ACTION_CANCEL 976");
            // A cancel here ends the drag without attempting a drop.
            this.endDrag();
            break;
        }

        return true;
    }

    /**
     * Shows the full-desktop toast only for a BubbleTextView target that is not a FolderIcon and
     * reports a workspace edge.
     */
    private void showDesktopFullToast(final DropTarget rc) {
        if (rc instanceof BubbleTextView 
            && !(rc instanceof FolderIcon)
            && ((BubbleTextView)rc).isWorkspaceEdge()) {
            Toast.makeText(getContext(),
                getContext().getResources().getString(R.string.desktop_is_full),
                Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Returns true whenever a target is found, whether or not it takes the item; the source is
     * told through onDragFinished with the target view and a success flag, or with null when
     * nothing is hit.
     */
    private boolean tryDrop(float x, float y) {
        invalidate();
        this.restoreVisibility = true;
        int[] coords = targetCoords;
        
        if (x < 0) {
            x = 1;
         }
        
        if (x > DisplayConfig.screenWidth) {
            x = DisplayConfig.screenWidth -1;
        }
        
        if (y < 0) {
            y = 1;
         }
        
        if (y > DisplayConfig.screenHeight) {
            y = DisplayConfig.screenHeight - 1;
        }
        // accept true makes findDropTarget return only targets whose acceptDrop agrees.
        DropTarget rc = findDropTarget(this, (int)x, (int)y, coords, true);
        
        if (currentTarget != null && currentTarget != rc) {
            currentTarget.onDragExit(dragSource, dragInfo, false);
        }
        if (rc != null) {
            // The found target also gets onDragExit before onDrop, which ends its hover feedback.
            rc.onDragExit(dragSource, dragInfo, false);
            if (rc.acceptDrop(dragSource, dragInfo)) {
                this.restoreVisibility = rc.onDrop(dragSource, coords[0], coords[1], (int) dropX, (int) dropY, dragInfo);
                if (this.dragInfo instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo)this.dragInfo;
                    // An ItemInfo left invisible by onDrop counts as a failed drop; its flag is
                    // set back to true after the source is told.
                    if (!info.visible) {
                        showDesktopFullToast(rc);
                        this.dragSource.onDragFinished((View)rc, false);
                        ((ItemInfo)this.dragInfo).visible = true;
                        return true;
                    }
                }
                showDesktopFullToast(rc);
                this.dragSource.onDragFinished((View)rc, true);
                return true;
            } else {
                showDesktopFullToast(rc);
                this.dragSource.onDragFinished((View)rc, false);
                return true;
            }
        }
        
        // With no target found the method returns false.
        BaseApp.showToastResource(R.string.edit_mode_place_fail);
        this.dragSource.onDragFinished(null, false);
        
        return false;
    }
   
    /**
     * Tests children from last to first, so the top-most drawn child wins; scroll is added and the
     * child's left and top subtracted to reach its coordinates. ViewGroups are searched first, so
     * the deepest target is found. A hit DropTarget that refuses ends the search with null instead
     * of trying views beneath it. coords receive childX and childY, which are in the child's frame
     * when the child is a ViewGroup and otherwise the point as passed for this layout.
     */
    private DropTarget findDropTarget(ViewGroup layout, int x, int y, int[] coords, boolean accept) {
        final Rect r = hitRect;
        final int count = layout.getChildCount();
        int layoutX = x + layout.getScrollX();
        int layoutY = y + layout.getScrollY();
        final ArrayList indexs = ignoredViews;
        int childX = x, childY = y;
        
        for (int i = count - 1; i >= 0; i-- ) {
            final View child = layout.getChildAt(i);
            
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            
            if (indexs != null && indexs.contains(child)) {
                continue;
            }
            
            child.getHitRect(r);
            if (r.contains(layoutX, layoutY)) {
                DropTarget rc = null;

                if (child instanceof ViewGroup) {
                    childX = layoutX - child.getLeft();
                    childY = layoutY - child.getTop();
                    rc = findDropTarget((ViewGroup)child, childX, childY,coords, accept);
                }
                
                if (rc != null) {
                    return rc;
                } else {
                    if (child instanceof DropTarget) {
                        rc = (DropTarget) child;
                        if ((accept && rc.acceptDrop(dragSource, dragInfo))
                            || (!accept && rc.acceptDropAt(childY, dragInfo))) {
                            coords[0] = childX;
                            coords[1] = childY;
                            return (DropTarget) child;
                        } else {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }
    
    public final void setStateListener(DragSource listener) {
        stateListener = listener;
    }

    public final void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }
}
