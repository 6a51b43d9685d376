package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.WidgetResizeFrame;

/**
 * Once a resizable widget is placed, puts its resize frame over it in the drag layer, fitted to
 * the widget's cells.
 */
final class WidgetResizeRunnable implements Runnable {
    final Workspace workspace;
    final WidgetResizeFrame frame;

    WidgetResizeRunnable(Workspace workspace, WidgetResizeFrame frame) {
        this.workspace = workspace;
        this.frame = frame;
    }

    @Override
    public final void run() {
        DragLayer dragLayer = workspace.launcherUI.getDragLayer();
        if (dragLayer != null && frame.getParent() == null) {
            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT, DragLayer.LayoutParams.MATCH_PARENT);
            lp.customPosition = true;
            dragLayer.addView(frame, lp);
            frame.settleBounds(false);
        }
    }
}
