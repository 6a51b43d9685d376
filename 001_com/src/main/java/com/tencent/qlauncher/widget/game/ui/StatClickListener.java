/*
 * Click listener that logs a statistic and then opens a fixed URL in a web view; the widget shares
 * it between the role views and the news footer.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.text.TextUtils;
import android.view.View;

import com.tencent.action.util.ActionUtil;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;

/**
 * 统计控件的点击
 */
public final class StatClickListener implements View.OnClickListener {
    final LauncherGameWidget widget;
    private String target;
    private String statId;
    private String statParam;

    public StatClickListener(LauncherGameWidget gameWidget, String target, String statId, String statParam) {
        widget = gameWidget;
        this.target = target;
        this.statId = statId;
        this.statParam = statParam;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty parameter logs a plain action; otherwise an event with that parameter is
        // logged.
        if (!TextUtils.isEmpty(statParam)) {
            Statistics.logEvent(statId, statParam);
        } else {
            Statistics.logAction(statId);
        }
        ActionUtil.openWebView(Launcher.getInstance(), "", target, 4, false);
    }
}
