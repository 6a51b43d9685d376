/*
 * Owns the single active drag. startDrag builds a DragObject with its DragView from the last
 * ACTION_DOWN point and notifies listeners and targets. Touch events from the drag layer then feed
 * handleMove, which sends enter, over and exit to targets and arms edge scrolling, and finally
 * drop or cancelDrag, which report to the source. endDrag, resetDragState and finishDrag tear down
 * the shared state: dragging, dragObject, lastTarget and scrollDirection. The layer must pass
 * ACTION_DOWN through onInterceptTouchEvent before startDrag, because the image is placed from
 * motionDownX and motionDownY.
 */
package com.tencent.qlauncher.drag;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.LauncherUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag of desktop items: shows their image under the finger, tells the drop targets where
 * it is, scrolls the pages when it is held at an edge, and on release hands the items to the
 * target that accepts them (or back to their source).
 */
public class DragController {
    /**
     * Milliseconds an edge hold waits before the page turns.
     */
    private static final int SCROLL_DELAY = 500;
    /**
     * Width of each edge band in dp, scaled by display density. For example, at density 3 it is 60
     * px.
     */
    private static final int SCROLL_ZONE_DP = 20;

    private final LauncherUI launcherUI;
    /**
     * Scroll callbacks are posted to the main looper so page turns run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
    private final Rect hitRect = new Rect();
    /**
     * Reused for every getLocationInDragLayer call, so hit testing allocates nothing per move.
     */
    private final int[] location = new int[2];

    private DragLayer dragLayer;
    private View moveTarget;
    private View scrollView;
    private IBinder windowToken;

    private boolean dragging;
    private DragObject dragObject;
    private DropTarget lastTarget;
    private int motionDownX;
    private int motionDownY;
    /**
     * -1 means no edge, 0 means the left edge (previous page) and 1 means the right edge (next
     * page).
     */
    private int scrollDirection = -1;
    private final ScrollRunnable scrollRunnable = new ScrollRunnable();

    public DragController(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    public final DragLayer getDragLayer() {
        return dragLayer;
    }

    public final void setMoveTarget(DragLayer layer) {
        // Both point at the same layer. startDrag does nothing until this has been called.
        dragLayer = layer;
        moveTarget = layer;
    }

    /** The paged view scrolled while items are held at its edges (a DragScroller). */
    public final void setScrollView(View view) {
        scrollView = view;
    }

    public final void setWindowToken(IBinder token) {
        windowToken = token;
    }

    public final void addDropTarget(DropTarget target) {
        // Duplicates and null are ignored. Order matters, because findDropTarget checks the most
        // recently added target first.
        if (target != null && !dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public final void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    public final void addDragListener(DragListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void addDragSource(DragSource source) {
        // A source is registered as a listener so it receives onDragStart and onDragEnd like any
        // other listener.
        addDragListener(source);
    }

    public final void removeDragListener(DragListener listener) {
        listeners.remove(listener);
    }

    public final boolean isDragging() {
        return dragging;
    }

    /** The page indicator shows its drop hint while items are dragged. */
    public final boolean isIndicatorVisible() {
        return dragging;
    }

    /**
     * Starts dragging the items: their image is shown at (dragLayerX, dragLayerY) of the drag
     * layer, under the finger where it went down.
     *
     * @param touchOffsetX where the icon starts within the image (the touch is placed relative to it)
     */
    public final void startDrag(Bitmap image, int dragLayerX, int dragLayerY, DragController2 source,
            List<DragItem2> items, float scale, int touchOffsetX, int touchOffsetY, boolean animate) {
        // Without a layer or image no drag starts and dragging stays false.
        if (dragLayer == null || image == null) {
            return;
        }
        // Hides the soft keyboard for the window before the image appears.
        if (windowToken != null && dragLayer.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) dragLayer.getContext()
                    .getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        // The finger's offset from the image's top-left corner. For example, a finger at (300,
        // 500) with the image at (260, 440) gives (40, 60), which keeps the image under the same
        // spot as it moves.
        int registrationX = motionDownX - dragLayerX;
        int registrationY = motionDownY - dragLayerY;

        dragging = true;
        DragObject d = new DragObject();
        d.dragView = new DragView(dragLayer.getContext(), image, registrationX, registrationY, scale);
        d.bounds = d.dragView;
        d.items = items;
        d.source = source;
        d.offsetX = registrationX;
        d.offsetY = registrationY;
        d.x = motionDownX;
        d.y = motionDownY;
        dragObject = d;
        d.dragView.show(dragLayer, motionDownX, motionDownY);

        // Iterates over copies so callbacks can add or remove listeners and targets without
        // breaking the loop.
        for (DragListener l : new ArrayList<DragListener>(listeners)) {
            l.onDragStart(source, items);
        }
        for (DropTarget t : new ArrayList<DropTarget>(dropTargets)) {
            t.onDragStart(d);
        }
        // An immediate move lets the target under the finger get onDragEnter and onDragOver before
        // any ACTION_MOVE arrives.
        handleMove(motionDownX, motionDownY);
    }

    /** Called by the drag layer for every touch; returns whether the drag takes it. */
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                // A new touch forgets the previous target, so the first move of a drag always
                // sends onDragEnter.
                lastTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    drop(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        // Once a drag has started this returns true, so the layer routes later events to
        // onTouchEvent.
        return dragging;
    }

    public final boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Moving first gives the release point's target its enter and over calls before
                // drop asks it to accept.
                handleMove(x, y);
                drop(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void handleMove(int x, int y) {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        d.dragView.move(x, y);
        d.x = x;
        d.y = y;
        // For example, moving from A to B calls A.onDragExit, then B.onDragEnter and B.onDragOver.
        // Staying on B calls only onDragOver. Leaving all targets calls B.onDragExit and sets
        // lastTarget to null.
        DropTarget target = findDropTarget(x, y);
        if (target != null) {
            if (lastTarget != target) {
                if (lastTarget != null) {
                    lastTarget.onDragExit(d);
                }
                target.onDragEnter(d);
            }
            target.onDragOver(d);
        } else if (lastTarget != null) {
            lastTarget.onDragExit(d);
        }
        lastTarget = target;
        checkScrollZone(x, y);
    }

    /**
     * Acts only when the edge state changes. Leaving an edge ends the scroller's scroll. Entering
     * one asks onFlingScreen and, only if that returns true, schedules a page turn after
     * SCROLL_DELAY. Staying in the same zone does not restart the timer.
     */
    private void checkScrollZone(int x, int y) {
        if (!(scrollView instanceof DragScroller) || dragLayer == null) {
            return;
        }
        // For example, at density 2 the zone is 40 px, so on a 1080 px wide layer x > 1040 means
        // the right edge.
        int zone = (int) (SCROLL_ZONE_DP * dragLayer.getResources().getDisplayMetrics().density);
        int direction = -1;
        if (x < zone) {
            direction = 0;
        } else if (x > dragLayer.getWidth() - zone) {
            direction = 1;
        }
        if (direction != scrollDirection) {
            handler.removeCallbacks(scrollRunnable);
            if (scrollDirection != -1) {
                ((DragScroller) scrollView).onDragScrollEnd();
            }
            scrollDirection = direction;
            if (direction != -1 && ((DragScroller) scrollView).onFlingScreen(x, y, direction)) {
                handler.postDelayed(scrollRunnable, SCROLL_DELAY);
            }
        }
    }

    private void drop(int x, int y) {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        d.x = x;
        d.y = y;
        // The pending page turn is cancelled so no scroll happens after the release.
        handler.removeCallbacks(scrollRunnable);
        scrollDirection = -1;
        DropTarget target = findDropTarget(x, y);
        boolean accepted = false;
        if (target != null) {
            // The target answers and takes the drop before it is left: both rest on the state the
            // drag built (the workspace's room made on a full page, its fling-scroll state).
            if (target.acceptDrop(d)) {
                d.dropped = true;
                target.onDrop(d);
                accepted = true;
            }
            // onDragExit runs whether or not the drop was accepted, so the target clears its hover
            // state.
            target.onDragExit(d);
        }
        lastTarget = null;
        if (d.source != null) {
            // A non-View target, or no target, is reported as null. The last argument false marks
            // the drop as not cancelled.
            d.source.onDropCompleted(target instanceof View ? (View) target : null, d, accepted, false);
        }
        // Removes the image at once. Listeners get onDragEnd because dragging was still true.
        endDrag(true);
    }

    /** The last added enabled target view whose hit rect holds (x, y) of the drag layer. */
    private DropTarget findDropTarget(int x, int y) {
        // Walks from the end of the list, so the later-added target wins where hit rects overlap.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            if (target instanceof View && !((View) target).isShown()) {
                continue;
            }
            if (!(target instanceof View)) {
                continue;
            }
            View v = (View) target;
            // The hit rect is in the target's parent's coordinates; the target's place in the
            // drag layer moves it there.
            target.extendHitRect(hitRect);
            // A target that gives no location (a folder not shown) leaves it unset: it is not hit.
            location[0] = Integer.MIN_VALUE;
            // If the target leaves the sentinel in place it reports no location and is skipped.
            target.getLocationInDragLayer(location);
            if (location[0] == Integer.MIN_VALUE) {
                continue;
            }
            // Shifts the rect by the difference between the view's drag-layer position and its
            // left and top in its parent. For example, left 100 at layer x 150 shifts by 50.
            hitRect.offset(location[0] - v.getLeft(), location[1] - v.getTop());
            if (hitRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    /** Stops a drag without a drop; the items go back to their source. */
    public final void cancelDrag() {
        // If not dragging, only endDrag runs, and it notifies no one.
        if (dragging) {
            DragObject d = dragObject;
            if (lastTarget != null && d != null) {
                lastTarget.onDragExit(d);
            }
            lastTarget = null;
            if (d != null) {
                d.cancelled = true;
                if (d.source != null) {
                    // A null target view with cancelled true tells the source the items return to
                    // it.
                    d.source.onDropCompleted(null, d, false, true);
                }
            }
        }
        endDrag(true);
    }

    /**
     * Ends the drag.
     *
     * @param removeView whether the image goes now (false when a drop animation still shows it)
     */
    public final void endDrag(boolean removeView) {
        // Cancels any pending page turn so it cannot fire after the drag ends.
        handler.removeCallbacks(scrollRunnable);
        scrollDirection = -1;
        // onDragEnd goes out only when a drag was running, so repeated calls notify listeners
        // once. dragObject is kept here; finishDrag and reset clear it.
        boolean wasDragging = dragging;
        dragging = false;
        if (removeView && dragObject != null && dragObject.dragView != null) {
            dragObject.dragView.remove();
        }
        if (wasDragging) {
            for (DragListener l : new ArrayList<DragListener>(listeners)) {
                l.onDragEnd();
            }
        }
    }

    /** The drag stops following the finger; the image stays for a drop animation. */
    public final void resetDragState() {
        // Leaves dragObject and its image in place. Because dragging becomes false, later touches
        // are no longer taken.
        handler.removeCallbacks(scrollRunnable);
        scrollDirection = -1;
        if (dragging) {
            dragging = false;
            for (DragListener l : new ArrayList<DragListener>(listeners)) {
                l.onDragEnd();
            }
        }
    }

    /** A drop animation ended: the image goes. */
    public final void finishDrag() {
        if (dragObject != null && dragObject.dragView != null) {
            // Removes the image kept by resetDragState or by endDrag(false).
            dragObject.dragView.remove();
        }
        dragObject = null;
        // Sends onDragEnd only if dragging is still true, so there is no second notification after
        // resetDragState.
        endDrag(false);
    }

    /** Drops every drag state (edit mode left). */
    public final void reset() {
        // Clears dragObject after cancelling, so a later finishDrag has no image left to remove.
        cancelDrag();
        dragObject = null;
    }

    /**
     * Runs on the main looper after SCROLL_DELAY and turns one page toward the held edge.
     */
    private final class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            // Checked again because the drag may have ended while the callback was pending.
            if (scrollView instanceof DragScroller && dragging) {
                if (scrollDirection == 0) {
                    ((DragScroller) scrollView).scrollToPrevious();
                } else if (scrollDirection == 1) {
                    ((DragScroller) scrollView).scrollToNext();
                }
                ((DragScroller) scrollView).onDragScrollEnd();
                // Resetting to -1 means the next move still in the zone counts as a new entry and
                // schedules another turn.
                scrollDirection = -1;
            }
        }
    }
}
