/*
 * Routes touches to the DragController once setup has supplied it, finds where descendant views
 * sit in this layer's own coordinates, and draws one flying image over all children during a drop.
 * animateView starts a 0-to-1 ValueAnimator and stores the image with its offset, scale and alpha
 * in package-private fields. dispatchDraw reads these fields every frame, and
 * RectMoveUpdateListener and DragEndListener are handed this layer. isAnimating and isDragLocked
 * read that same animator. The spread methods keep the panel's translation and the open flag in
 * step and tell its touch handler of each change. All members share one scratch array, tmpXY.
 */
package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.tencent.qlauncher.drag.DragBounds;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragView;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.tms.launcher.spread.SpreadListener;
import com.tencent.tms.launcher.spread.SpreadMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the desktop views. It hands touches to the DragController while items are dragged,
 * converts view positions into its own coordinates, and draws the drop animations (the dragged
 * image flying to its new place).
 */
public class DragLayer extends FrameLayout {
    private LauncherUI launcherUI;
    private DragController dragController;

    // The view a drop animation draws, where, and how.
    View dragView;
    final int[] dragOffset = new int[2];
    float dragScale = 1f;
    float dragAlpha = 1f;
    ValueAnimator dropAnimator;
    /** Items flying to their cells after a drop of several items. */
    ArrayList<DragInfo> dragInfos;

    boolean allAppsShowing;

    private SpreadMainView spreadView;
    private Launcher spreadLauncher;
    private Handler.Callback spreadCallback;
    private boolean spreadOpen;

    private final int[] tmpXY = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multi-touch events stay in one stream instead of being split between children, so a drag
        // keeps every pointer going through this layer.
        setMotionEventSplittingEnabled(false);
        // Children draw in index order, so later-added children, such as a resize frame, draw over
        // earlier ones.
        setChildrenDrawingOrderEnabled(false);
    }

    /**
     * Until this runs, dragController is null and every touch goes only to the frame layout, so no
     * drag can start.
     */
    public final void setup(LauncherUI launcherUI, DragController controller) {
        this.launcherUI = launcherUI;
        this.dragController = controller;
    }

    public final LauncherUI getLauncherUI() {
        return launcherUI;
    }

    // ---- touches ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the controller claims the gesture, the children get a cancel and the rest of the
        // gesture arrives at onTouchEvent.
        if (dragController != null && dragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController != null && dragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** No drag may start while a drop animation runs. */
    public final boolean isDragLocked() {
        return isAnimating();
    }

    /**
     * True only between the animator's start and its end or cancel; a finished animator stays
     * referenced but reports not running.
     */
    public final boolean isAnimating() {
        return dropAnimator != null && dropAnimator.isRunning();
    }

    // ---- coordinates ----

    /**
     * Writes the view's top-left corner in this layer's coordinates into xy and returns the
     * view's scale relative to the layer.
     */
    public final float getViewLocation(View view, int[] xy) {
        float scale = 1f;
        float x = 0;
        float y = 0;
        View v = view;
        // Walks up from the view to this layer. At each step the position found so far is
        // multiplied by that view's scale about its top-left, then its left/top and translation
        // are added. An ancestor's scroll is subtracted because it moves its children, while the
        // view's own scroll only moves its content. Example: a view at left 10 in a parent at left
        // 100 with scaleX 0.5 and scrollX 0 gives x = 10*0.5 + 100 = 105 and scale 0.5. This
        // layer's own offset and scale are never included; a view outside this layer is measured
        // up to its root.
        while (v != null && v != this) {
            x = x * v.getScaleX() + v.getLeft() + v.getTranslationX() - (v == view ? 0 : v.getScrollX());
            y = y * v.getScaleY() + v.getTop() + v.getTranslationY() - (v == view ? 0 : v.getScrollY());
            // Only scaleX goes into the returned scale, and getViewRect applies it to both width
            // and height.
            scale *= v.getScaleX();
            ViewParent p = v.getParent();
            if (p instanceof View) {
                v = (View) p;
            } else {
                v = null;
            }
        }
        // Rounded to the nearest pixel only after the whole walk, so rounding errors do not build
        // up per level.
        xy[0] = Math.round(x);
        xy[1] = Math.round(y);
        return scale;
    }

    public final float getLocationInDragLayer(View view, int[] xy) {
        return getViewLocation(view, xy);
    }

    public final float fillLocation(View view, int[] xy) {
        return getViewLocation(view, xy);
    }

    /** The view's rect in this layer's coordinates; returns its scale. */
    public final float getViewRect(View view, Rect r) {
        // tmpXY is shared scratch, so its values are copied into r at once. Example: location
        // (20,30), a 100x80 view and scale 0.5 give (20,30,70,70).
        float scale = getViewLocation(view, tmpXY);
        r.set(tmpXY[0], tmpXY[1], (int) (tmpXY[0] + view.getWidth() * scale),
                (int) (tmpXY[1] + view.getHeight() * scale));
        return scale;
    }

    public final float getViewRectRelativeToSelf(View view, Rect r) {
        return getViewRect(view, r);
    }

    public final float getDescendantRect(View view, Rect r) {
        return getViewRect(view, r);
    }

    public final float getViewRectInLayer(View view, Rect r) {
        return getViewRect(view, r);
    }

    /** The rect of the dragged image in this layer. */
    public final void getBoundsRect(DragBounds bounds, Rect r) {
        // Copies the values, so later changes to r do not touch the bounds' own rect.
        r.set(bounds.getRect());
    }

    // ---- drop animations ----

    /**
     * Flies the view from one rect to another, fading to finalAlpha and scaling to finalScale; the
     * view leaves its parent and this layer draws it until the end.
     *
     * @param finishDrag whether the drag ends with the animation (else only its state is reset)
     */
    public final void animateView(View view, Rect from, Rect to, float finalAlpha, float finalScale, int duration,
            Interpolator motionInterpolator, Interpolator alphaInterpolator, Runnable onComplete, boolean finishDrag) {
        // The DragView is removed from its place first; the same object is then drawn by this
        // layer through dragView.
        if (view instanceof DragView) {
            ((DragView) view).remove();
        }
        // Cancelling runs the old animation's end listeners now, before the new image's fields are
        // set below, so they cannot act on the new image.
        if (dropAnimator != null) {
            dropAnimator.cancel();
        }
        dragView = view;
        // The image starts at from's top-left at full size and opacity; the update listener gets
        // both rects, the measured size, the final values and this layer.
        dragOffset[0] = from.left;
        dragOffset[1] = from.top;
        dragScale = 1f;
        dragAlpha = 1f;
        dropAnimator = ValueAnimator.ofFloat(0f, 1f);
        dropAnimator.setDuration(duration);
        dropAnimator.addUpdateListener(new RectMoveUpdateListener(this, view.getMeasuredWidth(),
                view.getMeasuredHeight(), alphaInterpolator, motionInterpolator, from, to, finalAlpha, finalScale, 1f));
        dropAnimator.addListener(new DragEndListener(this, onComplete, finishDrag));
        dropAnimator.start();
    }

    /** Flies the dragged image onto the view that now holds the dropped item. */
    public final void animateDropToView(DragBounds bounds, final View target, Runnable onComplete, int offsetX, int offsetY) {
        // With no DragView there is nothing to fly: onComplete runs at once and the target's
        // visibility is left as it was.
        if (!(bounds instanceof DragView)) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        Rect from = new Rect(bounds.getRect());
        Rect to = new Rect();
        // Hidden so only the flying image shows where the item lands; ShowViewRunnable makes it
        // VISIBLE again before onComplete runs.
        target.setVisibility(INVISIBLE);
        CellLayout.LayoutParams lp = target.getLayoutParams() instanceof CellLayout.LayoutParams
                ? (CellLayout.LayoutParams) target.getLayoutParams() : null;
        if (lp != null && target.getParent() instanceof CellLayout) {
            // The target may not be laid out yet: its place comes from its cell.
            CellLayout parent = (CellLayout) target.getParent();
            // The landing corner is the CellLayout's location in this layer plus cellToPoint's
            // point for the item's cell plus the offset; width and height are set just below.
            getViewLocation(parent, tmpXY);
            int[] cell = new int[2];
            parent.cellToPoint(lp.cellX, lp.cellY, cell);
            to.set(tmpXY[0] + cell[0] + offsetX, tmpXY[1] + cell[1] + offsetY, 0, 0);
        } else {
            getViewRect(target, to);
            to.offset(offsetX, offsetY);
        }
        // The landing rect keeps the image's own size, so with a final scale of 1 the image only
        // moves. Example: from (40,60,140,160), a CellLayout at (0,200), a cell point of (80,0)
        // and no offset give a landing rect of (80,200,180,300).
        to.right = to.left + from.width();
        to.bottom = to.top + from.height();
        // 300 ms, decelerating with factor 2, at full opacity with no alpha interpolator, and the
        // drag ends with the animation.
        animateView((DragView) bounds, from, to, 1f, 1f, 300, new DecelerateInterpolator(2f), null,
                new ShowViewRunnable(target, onComplete), true);
    }

    public final void animateViewIntoPosition(DragBounds bounds, View target, Runnable onComplete, int offsetX, int offsetY) {
        animateDropToView(bounds, target, onComplete, offsetX, offsetY);
    }

    /** Several items dropped at once: the first takes the dragged image's flight, the others appear. */
    public final void animateDropToViews(DragBounds bounds, List<? extends View> targets, int duration, Runnable onComplete) {
        if (targets == null || targets.isEmpty()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        // A new list on each call; resetDragState empties it when the drop state is reset.
        dragInfos = new ArrayList<DragInfo>();
        // Index 0 is skipped because it takes the dragged image's flight below. Each other
        // LauncherItemView is recorded at its current location in this layer at scale 1; other
        // view types get no DragInfo.
        for (int i = 1; i < targets.size(); i++) {
            View v = targets.get(i);
            if (v instanceof LauncherItemView) {
                getViewLocation(v, tmpXY);
                DragInfo info = new DragInfo(this, (LauncherItemView) v, tmpXY[0], tmpXY[1], 1f);
                dragInfos.add(info);
            }
        }
        // onComplete is tied to the first target's flight only, so it runs when that image lands.
        animateDropToView(bounds, targets.get(0), onComplete, 0, 0);
    }

    public final void animateViewsIntoPosition(DragBounds bounds, List<? extends View> targets, int duration,
            Runnable onComplete) {
        animateDropToViews(bounds, targets, duration, onComplete);
    }

    /** The drop animation's image is no longer drawn. */
    public final void hideDragPreview() {
        resetDragState(null);
    }

    /** Drops the drag in progress, if any, where it started. */
    public final void cancelDrag() {
        if (dragController != null) {
            dragController.cancelDrag();
        }
    }

    /** The drop animation ended with the drag. */
    final void onDragEnd() {
        // The image is dropped and a redraw is requested before the controller is told the drag is
        // over.
        resetDragState(null);
        if (dragController != null) {
            dragController.finishDrag();
        }
    }

    /**
     * Returns the drop fields to their idle values and redraws, so dispatchDraw stops drawing the
     * image from the next frame.
     */
    final void resetDragState(Object unused) {
        dragView = null;
        dragScale = 1f;
        dragAlpha = 1f;
        if (dragInfos != null) {
            dragInfos.clear();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the flying image appears over every child.
        super.dispatchDraw(canvas);
        if (dragView != null) {
            int save = canvas.save();
            canvas.translate(dragOffset[0], dragOffset[1]);
            // Scaling is about the centre of the image's measured size, so it grows or shrinks in
            // place around the offset corner.
            canvas.scale(dragScale, dragScale, dragView.getMeasuredWidth() / 2f, dragView.getMeasuredHeight() / 2f);
            // Alpha is clamped to 0..1 before it is scaled to 0..255. For example, a dragAlpha of
            // 0.5 gives 127 and 1.3 gives 255.
            int alpha = (int) (255 * Math.max(0f, Math.min(1f, dragAlpha)));
            // The offscreen layer covers only the measured bounds, so the alpha fades the image as
            // a whole. restoreToCount(save) then pops both that layer and the translate and scale.
            canvas.saveLayerAlpha(0, 0, dragView.getMeasuredWidth(), dragView.getMeasuredHeight(), alpha);
            dragView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    // ---- the spread panel left of the first page ----

    public final SpreadMainView createSpreadView(Context context) {
        spreadView = new SpreadMainView(context);
        return spreadView;
    }

    /**
     * Only a view that createSpreadView has already made is attached; if this runs first, the
     * launcher and callback are stored but the panel stays unattached.
     */
    public final void attachSpread(Launcher launcher, Handler.Callback callback) {
        spreadLauncher = launcher;
        spreadCallback = callback;
        if (spreadView != null) {
            spreadView.attachToView(launcher, callback);
        }
    }

    public final void detachSpread() {
        // Closed first, while the view is still held, so its touch handler gets onClosed before
        // the references are dropped.
        closeSpread();
        spreadLauncher = null;
        spreadCallback = null;
        spreadView = null;
    }

    public final boolean isSpreadOpen() {
        // False when there is no panel, even if the flag was left set.
        return spreadView != null && spreadOpen;
    }

    /** Slides the panel in by x pixels (0 closes it). */
    public final void scrollSpreadTo(int x) {
        if (spreadView != null) {
            spreadView.setTranslationX(x);
            // The page hears of it as SpreadTouchController tells it: the offset, then opened or closed.
            SpreadListener page = spreadView.getTouchHandler();
            page.onScroll(-x);
            // Opened and closed are sent only when the state changes. Example: 0 to 120 sends
            // onScroll(-120) and onOpened; 120 to 200 sends only onScroll(-200); 200 to 0 sends
            // onScroll(0) and onClosed.
            if (x > 0 && !spreadOpen) {
                page.onOpened();
            } else if (x == 0 && spreadOpen) {
                page.onClosed();
            }
        }
        // Set after the callbacks above, which compare against the old value, and set even when
        // there is no panel.
        spreadOpen = x > 0;
    }

    public final void closeSpread() {
        scrollSpreadTo(0);
    }

    /** Shows the drop target again and runs the follow-up once the image has landed. */
    private static final class ShowViewRunnable implements Runnable {
        private final View target;
        private final Runnable next;

        ShowViewRunnable(View target, Runnable next) {
            this.target = target;
            this.next = next;
        }

        @Override
        public void run() {
            target.setVisibility(VISIBLE);
            if (next != null) {
                next.run();
            }
        }
    }

    /**
     * Children added with these params and customPosition set (the widget resize frame) are laid
     * out at (x, y) with their own width and height, not by the frame layout's gravity.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Pixels in this layer's frame; together with width and height they give the exact child
         * bounds, so with customPosition set width and height must be real pixel sizes.
         */
        public int x;
        public int y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame layout places every child first, and custom-positioned children are then laid
        // out again over that. Example: x 50, y 80, width 200 and height 100 give layout(50, 80,
        // 250, 180).
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).customPosition) {
                LayoutParams lp = (LayoutParams) params;
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }
}
