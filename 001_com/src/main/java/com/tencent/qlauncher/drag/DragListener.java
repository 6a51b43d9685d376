/*
 * Lets a listener follow drags; both callbacks have empty defaults, so an implementer overrides
 * only the ones it needs.
 */
package com.tencent.qlauncher.drag;

import java.util.List;

/**
 * Told when a drag starts and ends (DragController.addDragListener).
 */
public interface DragListener {
    /** A drag of items (DragItem2) from source has started. */
    default void onDragStart(DragController2 source, List items) {
    }

    default void onDragEnd() {
    }
}
