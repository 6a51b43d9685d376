/*
 * Records the latest scroll state of a BeautifyListView and then passes each state change on to
 * the ScrollDispatcher base class. onScroll reads this stored state together with the list's
 * header listener.
 */
package com.tencent.qlauncher.beautify.view;

import android.widget.AbsListView;

import com.tencent.qlauncher.widget.v2.ScrollDispatcher;

final class ListScrollListener extends ScrollDispatcher
{
  private int scrollState;
  final BeautifyListView listView;
  
  ListScrollListener(BeautifyListView listView)
  {
    super();
    this.listView = listView;
  }
  
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if ((this.scrollState != 0) && (this.listView.headerListener != null)) {
      HeaderEventListener listener = this.listView.headerListener;
    }
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int newState)
  {
    // Stored before the super call, so onScroll sees the new state; 0 is the idle state of
    // AbsListView.
    this.scrollState = newState;
    super.onScrollStateChanged(view, newState);
  }
}
