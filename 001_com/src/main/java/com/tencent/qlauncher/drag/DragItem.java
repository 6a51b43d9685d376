package com.tencent.qlauncher.drag;

/**
 * A {@link DropTarget} under the name the home views (workspace pages, header bar targets) use.
 */
public interface DragItem extends DropTarget {
}
