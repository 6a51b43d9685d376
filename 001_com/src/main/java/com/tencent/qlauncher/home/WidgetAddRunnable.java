/*
 * Defers adding a widget's host view into a CellLayout. run() passes the item info, host view and
 * layout to the app widget host, which it looks up through the Workspace's launcherUI only when
 * run() is called.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.LauncherAppWidgetHostView;

final class WidgetAddRunnable implements Runnable {
    final Workspace workspace;
    final ItemInfo widgetInfo;
    final CellLayout layout;
    final LauncherAppWidgetHostView hostView;

    WidgetAddRunnable(Workspace workspace, ItemInfo itemInfo, LauncherAppWidgetHostView hostView, CellLayout layout) {
        this.workspace = workspace;
        this.widgetInfo = itemInfo;
        this.hostView = hostView;
        this.layout = layout;
    }

    public final void run() {
        this.workspace.launcherUI.getAppWidgetHost().addWidgetView(this.widgetInfo,
                this.hostView, this.layout);
    }
}
