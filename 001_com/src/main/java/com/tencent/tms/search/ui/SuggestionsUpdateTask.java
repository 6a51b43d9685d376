/*
 * Replaces the suggestions frame's adapter items with the given list, refreshes the list, logs the
 * time and reports a statistics event; because it touches the adapter, it must run on the UI
 * thread.
 */
package com.tencent.tms.search.ui;

import java.util.List;

import com.tencent.tms.search.stat.StatisticsManager;

import qrom.component.log.QRomLog;

final class SuggestionsUpdateTask
implements Runnable
{
SuggestionsUpdateTask(SearchSuggestionsFrame frame, List items)
{
	 this.frame = frame;
	 this.items = items;
}

  final SearchSuggestionsFrame frame;
	final List items;
  
  @Override
  public final void run()
  {
	this.frame.adapter.setItems(this.items);
	this.frame.adapter.notifyDataSetChanged();
    QRomLog.d("SearchSuggestionsFrame", "notifyDataSetChanged > " + System.currentTimeMillis());
    StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_119");
  }
}
