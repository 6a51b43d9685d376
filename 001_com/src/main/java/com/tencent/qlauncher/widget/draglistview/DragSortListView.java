/*
 * A ListView that holds the drag settings and relays finished drags. A DragSortController
 * registered through setFloatViewManager does the touch work and calls dropItem, which passes
 * valid positions on to the DropListener.
 */
package com.tencent.qlauncher.widget.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows the user puts in another order by dragging them: its controller picks a row
 * up and, on release, the drop listener is told the row's old and new positions.
 */
public class DragSortListView extends ListView {

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private DragSortController controller;
    private boolean dragEnabled = true;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    /** The controller that turns touches on this list into drags. */
    public void setFloatViewManager(DragSortController controller) {
        this.controller = controller;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        // Dragging needs both the flag and a controller, since only the controller can start a
        // drag.
        return dragEnabled && controller != null;
    }

    /** Called by the controller when a dragged row is let go. */
    void dropItem(int from, int to) {
        // Drops with an unknown end are ignored, for example onto an empty list where dropPosition
        // gives INVALID_POSITION. So is any drop made before a listener is set. A drop with from
        // equal to to is still reported.
        if (dropListener != null && from != INVALID_POSITION && to != INVALID_POSITION) {
            dropListener.drop(from, to);
        }
    }
}
