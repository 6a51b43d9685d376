/*
 * Translates raw grid positions into adapter positions for GridViewV2's item click and long-click
 * listeners. Each header takes a whole row of numColumns cells, so those cells are subtracted
 * before the position is forwarded, and clicks on header cells are dropped.
 */
package com.tencent.qlauncher.beautify.view;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  final GridViewV2 gridView;
  
  GridItemClickListener(GridViewV2 gridView)
  {
    this.gridView = gridView;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (this.gridView.onItemClickListener != null)
    {
      int headerCount = this.gridView.getHeaderCount();
      int numColumns = this.gridView.getNumColumns();
      // Example: with 2 headers and 3 columns, position 7 becomes 7 - 6 = 1, while positions 0 to
      // 5 become negative and are not forwarded.
      int adapterPosition = position - headerCount * numColumns;
      if (adapterPosition >= 0) {
        this.gridView.onItemClickListener.onItemClick(parent, view, adapterPosition, id);
      }
    }
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    if (this.gridView.onItemLongClickListener != null)
    {
      int headerCount = this.gridView.getHeaderCount();
      int numColumns = this.gridView.getNumColumns();
      int adapterPosition = position - headerCount * numColumns;
      if (adapterPosition >= 0) {
        this.gridView.onItemLongClickListener.onItemLongClick(parent, view, adapterPosition, id);
      }
    }
    // Reports the long click as consumed even when no listener is set or the cell belongs to a
    // header.
    return true;
  }
}
