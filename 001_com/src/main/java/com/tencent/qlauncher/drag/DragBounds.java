/*
 * Gives the dragged image's rect in drag-layer coordinates plus two flags that drop code reads
 * before animating the image to its place.
 */
package com.tencent.qlauncher.drag;

import android.graphics.Rect;

/**
 * Where the dragged image is: its rect in the drag layer, and whether it is shown.
 */
public interface DragBounds {
    Rect getRect();

    /** Whether the image is on screen, so a drop can fly it to its place. */
    boolean isAnimating();

    /** Whether the image has been drawn. */
    boolean hasAnimation();
}
