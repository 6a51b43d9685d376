/*
 * Ties list scrolling to image loading and to paging. The main view's image cache is paused while
 * the list moves and resumes when scrolling stops. When the last row's bottom reaches the list's
 * bottom edge and hasMore is set, the listener hides the suggestion view, appends the footer and
 * asks refreshListener for more data through onScrollBottom.
 */
package com.tencent.qlauncher.find;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import qrom.component.log.QRomLog;

final class FindMainScrollListener implements AbsListView.OnScrollListener {
	final FindMainView mainView;
	
	FindMainScrollListener(FindMainView v) {
		mainView = v;
	}

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 图片缓存相关 处理滚动，停止加载或开始加载
        if(scrollState == SCROLL_STATE_IDLE) {
            if(mainView.imageCache != null) {
                mainView.imageCache.setPaused(false);
            }

        } else {
            if(mainView.imageCache != null) {
                mainView.imageCache.setPaused(true);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Reaching the top is only logged, and only when the first child sits exactly at top 0.
        if (firstVisibleItem == 0) {
            View wrap  = mainView.feedsList.getChildAt(0);
            if (wrap != null && wrap.getTop() == 0) {
                //如果滚动到顶部

            	QRomLog.i("devlog", "<----滚动到顶部----->");
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // The cast assumes the list's adapter is wrapped in a HeaderViewListAdapter, which
            // ListView does once header or footer views have been added.
            Adapter adapter = ((HeaderViewListAdapter)mainView.feedsList.getAdapter()).getWrappedAdapter();
            if (adapter instanceof FindFeedsAdapter) {
                //如果滚动到底部
                View wrap  = mainView.feedsList.getChildAt(mainView.feedsList.getChildCount() - 1);
                // The last visible child's bottom must equal the list height exactly, so a partly
                // shown last row does not start paging.
                if (wrap != null && wrap.getBottom() == mainView.feedsList.getHeight()) {
                    if (mainView.hasMore && wrap != mainView.footerView) {
                    	mainView.setSuggestVisible(false);

                        QRomLog.i("devlog", "#####滚动到底部######");
                        // The footer is added on a bottom hit while hasMore holds, unless the footer
                        // is already the last row shown.
                        mainView.feedsList.addFooterView(mainView.footerView, null, true);

                        if (mainView.refreshListener != null) {
                        	mainView.refreshListener.onScrollBottom();
                        }
                    }
                }
            }
        }

    }
}
