/*
 * A step posted once a widget resize is done, which settles the resize frame's bounds through
 * settleBounds.
 */
package com.tencent.qlauncher.widget;

/**
 * After a resize the widget has its new cells: the frame moves to its new bounds.
 */
final class ResizeEndRunnable implements Runnable {
    final WidgetResizeFrame frame;

    ResizeEndRunnable(WidgetResizeFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        frame.settleBounds(true);
    }
}
