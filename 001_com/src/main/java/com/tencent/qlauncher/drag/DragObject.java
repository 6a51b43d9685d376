/*
 * Keeps one drag's state in public mutable fields. Every drop target receives the same instance,
 * so a change one target makes is seen by the rest.
 */
package com.tencent.qlauncher.drag;

import java.util.List;

/**
 * The state of one drag, handed to each drop target: where the touch is in the drag layer, where
 * it is on the dragged image, the image, the items and their source.
 */
public class DragObject {
    /** The touch point in the drag layer. */
    public int x = -1;
    /**
     * Both coordinate pairs start at -1 until a touch position is written.
     */
    public int y = -1;

    /** The touch point relative to the dragged image's top-left corner. */
    public int offsetX = -1;
    public int offsetY = -1;

    /** The dragged image; the same view as {@link #bounds}. */
    public DragView dragView;
    public DragBounds bounds;

    /** The dragged items (DragItem2). */
    public List<DragItem2> items;

    /**
     * The origin of the items, which onDropCompleted informs of how the drop ended.
     */
    public DragController2 source;

    /** Set once the items were dropped on a target that took them. */
    public boolean dropped;
    /** Set when the drag was cancelled. */
    public boolean cancelled;
}
