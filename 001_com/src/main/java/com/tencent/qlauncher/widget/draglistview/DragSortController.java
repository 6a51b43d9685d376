/*
 * A touch listener that turns gestures on a DragSortListView into row drags. On ACTION_DOWN it
 * finds the touched row through its drag handle. Depending on dragInitMode, the drag then starts
 * at once, after the touch slop is crossed, or after the long-press timeout. While dragging, the
 * row view follows the finger by translation. On ACTION_UP it works out the drop row and hands the
 * from and to positions to the list. The per-gesture state (downPosition, downY, dragging,
 * draggedView) is set on down and cleared on up or cancel.
 */
package com.tencent.qlauncher.widget.draglistview;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Starts a row drag in a DragSortListView, by the row's drag handle (when one is set) on touch
 * down, on moving, or on a long press, and ends it where the finger is lifted. The dragged row is
 * shown half transparent while it moves.
 */
public class DragSortController implements View.OnTouchListener {
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView list;
    /**
     * A main-thread handler for the delayed long-press start. Its callback is removed on a move
     * past slop, on up and on cancel, so a lifted finger never starts a drag later.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pixels the finger must move vertically before a move counts as a drag, taken from the
     * platform's scaled touch slop.
     */
    private final int touchSlop;
    private int dragHandleId;
    private int dragInitMode = ON_DOWN;
    private boolean removeEnabled;
    private boolean sortEnabled = true;

    /**
     * The row pressed at the start of the gesture, or INVALID_POSITION when the press missed a
     * handle. It stays the drag's source row until the next down.
     */
    private int downPosition = AdapterView.INVALID_POSITION;
    /**
     * The Y of the press. Both the slop test and the row's translation are measured from it.
     */
    private float downY;
    private boolean dragging;
    private View draggedView;

    private final Runnable longPressStart = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragSortController(DragSortListView list) {
        this.list = list;
        this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    /** Id of the view in each row that the finger must hold to drag it; 0 means the whole row. */
    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    /** ON_DOWN, ON_DRAG or ON_LONG_PRESS. */
    public void setDragInitMode(int mode) {
        this.dragInitMode = mode;
    }

    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With drag off, no controller set, or sorting off, every event is left to the list.
        if (!list.isDragEnabled() || !sortEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = handlePosition((int) ev.getX(), (int) ev.getY());
                downY = ev.getY();
                if (downPosition != AdapterView.INVALID_POSITION) {
                    if (dragInitMode == ON_DOWN) {
                        startDrag();
                    } else if (dragInitMode == ON_LONG_PRESS) {
                        handler.postDelayed(longPressStart, ViewConfiguration.getLongPressTimeout());
                    }
                }
                // In ON_DOWN mode the return value consumes the gesture at once. In the other
                // modes it is false, so the list still sees the press for clicks and scrolling.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                // Crossing the slop cancels a pending long press. In ON_LONG_PRESS mode, a finger
                // that moves before the timeout never starts a drag.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    handler.removeCallbacks(longPressStart);
                    if (dragInitMode == ON_DRAG && downPosition != AdapterView.INVALID_POSITION) {
                        startDrag();
                    }
                }
                if (dragging && draggedView != null) {
                    // The translation is the finger's total offset from downY. For example, a
                    // press at y=100 that is now at y=160 shifts the row down by 60 px. The offset
                    // is not bounded by the list's edges.
                    draggedView.setTranslationY(ev.getY() - downY);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressStart);
                if (dragging) {
                    int to = dropPosition((int) ev.getY());
                    endDrag();
                    // dropItem ignores the drop when either position is INVALID_POSITION, for
                    // example on an empty list.
                    list.dropItem(downPosition, to);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressStart);
                if (dragging) {
                    // A cancelled gesture puts the row back but reports no drop.
                    endDrag();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /** The row under the point when the point is on its drag handle, else INVALID_POSITION. */
    private int handlePosition(int x, int y) {
        int position = list.pointToPosition(x, y);
        // With no handle id set, any point on a row counts.
        if (position == AdapterView.INVALID_POSITION || dragHandleId == 0) {
            return position;
        }
        // getChildAt takes an index among the visible children. For example, adapter position 12
        // with 10 as the first visible position is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View handle = row != null ? row.findViewById(dragHandleId) : null;
        // A row without the handle view cannot be dragged from this point.
        if (handle == null) {
            return AdapterView.INVALID_POSITION;
        }
        // getHitRect is relative to the handle's parent. Adding each ancestor's left and top up to
        // the row, then the row's own offset, moves the rectangle into list coordinates, the same
        // space as x and y.
        Rect hit = new Rect();
        handle.getHitRect(hit);
        View parent = (View) handle.getParent();
        while (parent != null && parent != row) {
            hit.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        hit.offset(row.getLeft(), row.getTop());
        return hit.contains(x, y) ? position : AdapterView.INVALID_POSITION;
    }

    /** The row where the finger was lifted; above or below the rows means the first or last. */
    private int dropPosition(int y) {
        int count = list.getCount();
        if (count == 0) {
            return AdapterView.INVALID_POSITION;
        }
        // Probing the horizontal middle finds the row at this height, whatever x the finger had.
        int position = list.pointToPosition(list.getWidth() / 2, y);
        if (position != AdapterView.INVALID_POSITION) {
            return position;
        }
        // Only y<0 chooses the first row. A y that falls in a gap between rows, such as a divider,
        // also lands on the last row.
        return y < 0 ? 0 : count - 1;
    }

    private void startDrag() {
        dragging = true;
        // draggedView is null when the row is not among the visible children. The drag still runs,
        // just without the visual feedback.
        draggedView = list.getChildAt(downPosition - list.getFirstVisiblePosition());
        if (draggedView != null) {
            draggedView.setAlpha(0.5f);
        }
    }

    private void endDrag() {
        dragging = false;
        if (draggedView != null) {
            draggedView.setAlpha(1f);
            // The view goes back to its slot before dropItem reports the move.
            draggedView.setTranslationY(0);
            draggedView = null;
        }
    }
}
