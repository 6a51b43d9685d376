package com.tencent.qlauncher.drag;

import android.graphics.Rect;

/**
 * Where the dragged image is: its rect in the drag layer, and whether it is still animating.
 */
public interface DragBounds {
    Rect getRect();

    boolean isAnimating();

    /** Whether the image has been shown, so a drop can animate from it. */
    boolean hasAnimation();
}
