package com.tencent.qlauncher.beautify.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Converts grid positions to wrapped-adapter positions by subtracting the header cells. For
 * example, 2 headers in 3 columns turn position 7 into 1.
 */
final class GridItemClickListener
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  final GridViewV2 gridView;
  
  GridItemClickListener(GridViewV2 paramGridViewV2)
  {
    this.gridView = paramGridViewV2;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.gridView.onItemClickListener != null)
    {
      int i = this.gridView.getHeaderCount();
      int j = this.gridView.getNumColumns();
      int k = paramInt - i * j;
      // Taps on header cells give a negative index and are dropped.
      if (k >= 0) {
        this.gridView.onItemClickListener.onItemClick(paramAdapterView, paramView, k, paramLong);
      }
    }
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.gridView.onItemLongClickListener != null)
    {
      int i = this.gridView.getHeaderCount();
      int j = this.gridView.getNumColumns();
      int k = paramInt - i * j;
      if (k >= 0) {
        this.gridView.onItemLongClickListener.onItemLongClick(paramAdapterView, paramView, k, paramLong);
      }
    }
    // Always consumes the long press, even for header cells or when no listener is set.
    return true;
  }
}
