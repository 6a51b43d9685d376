/*
 * Turns vertical drags on the menu into its progress. onDown stores the touch's starting Y.
 * onScroll saves the latest delta for the release decision, computes how far the menu is revealed
 * relative to that start, and sets the progress as that offset divided by the menu height.
 */
package com.tencent.qlauncher.preference;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MenuGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BaseDesktopMenu menu;
    private float lastY;

    MenuGestureListener(BaseDesktopMenu baseDesktopMenu) {
        this.menu = baseDesktopMenu;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        this.lastY = event.getY();
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
            float distanceX, float distanceY) {
        menu.scrollDistance = distanceY;
        // Example: with a 520 px menu, dragging down 130 px from the down point gives an offset of
        // 390 and a progress of 0.75. Dragging up gives more than 520, which setProgress clamps to
        // 1.
        menu.scrollOffset = BaseDesktopMenu.getMenuHeight() - (moveEvent.getY() - lastY);
        menu.setProgress(this.menu.scrollOffset / BaseDesktopMenu.getMenuHeight());
        return false;
    }
}
