/*
 * Runs on the stat thread and handles only message 157, sent by OptGameWidgetManager.reportStat.
 * It logs one statistics event, with the widget key as value, only when the game widget is
 * actually shown on the page given in arg1. The stored widget item, the launcher UI, the workspace
 * and that page's CellLayout must all exist, and the view at the item's cell must be a
 * LauncherOptGameWidget. If any of these is missing, handling ends without logging.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.CellLayout;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.Workspace;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.optgame.view.LauncherOptGameWidget;

final class StatHandler extends MessageHandler {
    final OptGameWidgetManager manager;

    public StatHandler(OptGameWidgetManager mgr, Looper looper) {
        super(looper);
        this.manager = mgr;
    }

    @Override // com.tencent.qlauncher.common.MessageHandler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 157:
                ItemInfo item = this.manager.dataHelper.getWidgetByUri("qlauncher://launcher_opt_game_widget");
                if (item != null) {
                    LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
                    if (launcherUI != null) {
                        Workspace workspace = launcherUI.getWorkspace();
                        if (workspace != null) {
                            // arg1 carries the page index from reportStat; a page without a layout
                            // ends handling here.
                            CellLayout cellLayout = workspace.getLayoutAt(msg.arg1);
                            if (cellLayout != null) {
                                // Looks up the view at the item's stored cellX and cellY; on a
                                // page where the widget is not placed, a different view or none is
                                // found and nothing is logged.
                                View view = cellLayout.getChildAtCell(item.cellX, item.cellY);
                                if (view != null && (view instanceof LauncherOptGameWidget)) {
                                    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1508", this.manager.getWidgetKey());
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
