/*
 * Driven only by onScroll; the frame's loading flag, set here, must be cleared by the frame before
 * another page can be requested.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.widget.AbsListView;

/**
 * 在线主题格子滚到底部时加载下一页（每页18个），直到加载完服务器给出的页数
 */
final class ThemeGridScrollListener implements AbsListView.OnScrollListener {
    final ThemeOnlineListFrame frame;

    ThemeGridScrollListener(ThemeOnlineListFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty grid from loading; first 12 plus 6 visible of 18
        // counts as the end.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !frame.loading && frame.stateCode < frame.totalPages && frame.listener != null) {
            frame.loading = true;
            frame.listener.onLoadNextPage(frame.getTabId(), frame.getItemCount(), frame.loadedCount, 18, frame.stateCode);
        }
    }
}
