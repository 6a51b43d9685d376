package com.tencent.qlauncher.drag;

/**
 * A {@link DragListener} under the name the home views use (a view that follows drags).
 */
public interface DragSource extends DragListener {
}
