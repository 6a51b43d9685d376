/*
 * Background task behind loadData: doInBackground asks GameWidgetManager for widget data off the
 * UI thread, and onPostExecute, on the UI thread, switches the widget to the bad-network panel
 * when that request returns false.
 */
package com.tencent.qlauncher.widget.game.ui;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.game.GameWidgetManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * 异步加载游戏资讯数据
 */
final class LoadUserInfoTask extends AsyncTaskCompat {
    final LauncherGameWidget widget;

    LoadUserInfoTask(LauncherGameWidget gameWidget) {
        widget = gameWidget;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryNetwork((Void[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }
    
    // 请求widget数据
    private static Boolean queryNetwork(Void... params) {
        return GameWidgetManager.getInstance().requestWidgetData(LauncherApp.getInstance());
    }

    // 返回结果处理
    private void handleResult(Boolean result) {
        // A true result changes nothing here.
        if (!result) {
            widget.showState(LauncherGameWidget.STATE_BAD_NETWORK); // 显示异常界面
        }
    }
}
