package com.tencent.qlauncher.beautify.view;

import android.widget.AbsListView;

import com.tencent.qlauncher.widget.v2.ScrollDispatcher;

/**
 * Records the list's scroll state so that onScroll can tell whether the list is moving or idle.
 */
final class ListScrollListener extends ScrollDispatcher
{
  private int scrollState;
  final BeautifyListView listView;
  
  ListScrollListener(BeautifyListView paramBeautifyListView)
  {
    super();
    this.listView = paramBeautifyListView;
  }
  
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if ((this.scrollState != 0) && (this.listView.headerListener != null)) {
      HeaderEventListener localHeaderEventListener = this.listView.headerListener;
    }
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // Stored before delegating, so onScroll sees the new state.
    this.scrollState = paramInt;
    super.onScrollStateChanged(paramAbsListView, paramInt);
  }
}
