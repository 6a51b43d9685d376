/*
 * Gives every method a default, so a target overrides only what it uses. Drops are refused unless
 * acceptDrop is overridden, and the hit rect and location come from the view itself. Those two
 * defaults cast this to View, so a target that is not a View must override them or a
 * ClassCastException follows.
 */
package com.tencent.qlauncher.drag;

import android.graphics.Rect;
import android.view.View;

/**
 * A view that takes dropped items. DragController asks each registered target, in the order they
 * were added, for its hit rect and whether it accepts the drop; a target overrides what it needs.
 */
public interface DropTarget {
    /** Whether the target takes part in the current drag at all. */
    default boolean isDropEnabled() {
        return true;
    }

    /** A drag has started; the target may show itself. */
    default void onDragStart(DragObject dragObject) {
    }

    default void onDragEnter(DragObject dragObject) {
    }

    default void onDragOver(DragObject dragObject) {
    }

    default void onDragExit(DragObject dragObject) {
    }

    /** Asked when the items are released over the target; onDrop follows only if true. */
    default boolean acceptDrop(DragObject dragObject) {
        // Because of this default, a target that overrides only onDrop never receives a drop.
        return false;
    }

    default void onDrop(DragObject dragObject) {
    }

    default boolean isHighlighted() {
        return false;
    }

    /** The area, in the parent's coordinates, where a drop counts. */
    default void extendHitRect(Rect outRect) {
        ((View) this).getHitRect(outRect);
    }

    /** The top-left corner of the target in window coordinates (the drag layer fills the window). */
    default void getLocationInDragLayer(int[] loc) {
        ((View) this).getLocationInWindow(loc);
    }
}
