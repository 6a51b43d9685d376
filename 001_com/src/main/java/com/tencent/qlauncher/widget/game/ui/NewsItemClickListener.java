/*
 * Opens a tapped news item in a web view after logging a click statistic, finding the row through
 * the widget's current adapter.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.action.util.ActionUtil;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.widget.game.data.NewsItem;

import java.util.List;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final LauncherGameWidget widget;

    NewsItemClickListener(LauncherGameWidget gameWidget) {
        widget = gameWidget;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens before the first bindFeed, while newsAdapter is still null.
        if (widget.newsAdapter != null) {
            List infoList = widget.newsAdapter.getItems();
            if (infoList != null && infoList.size() > 0) {
                // The position indexes the adapter's own copy of the items, which is the list the
                // rows were built from.
                NewsItem newsItem = (NewsItem) infoList.get(position);
                Statistics.logAction("QLAUNCHER_WIFI_RECORD_1269");

                ActionUtil.openWebView(Launcher.getInstance(), "", newsItem.getJumpUrl(), 4, false);
            }
        }
    }
}
