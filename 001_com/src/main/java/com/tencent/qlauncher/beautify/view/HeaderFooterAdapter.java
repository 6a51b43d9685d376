package com.tencent.qlauncher.beautify.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wraps a ListAdapter for a grid. The positions run as headers × numColumns, then wrapped items
 * padded to whole rows, then footers × numColumns. Only the first cell of a header or footer row
 * holds its real view.
 */
final class HeaderFooterAdapter
  implements Filterable, WrapperListAdapter
{
  /**
   * Shared by every instance that is given a null list, so it must stay empty.
   */
  static final ArrayList EMPTY_LIST = new ArrayList();
  boolean allItemsEnabled;
  private boolean extraFirstItem = false;
  ArrayList footers;
  /**
   * Stays -1 until setFooterHeight is called; used as the minimum height of padding cells.
   */
  private int footerHeight = -1;
  private boolean headersEnabled = true;
  ArrayList headers;
  private int numColumns = 1;
  private final DataSetObservable observable = new DataSetObservable();
  private final ListAdapter wrappedAdapter;
  private final boolean wrappedFilterable;
  
  public HeaderFooterAdapter(ArrayList paramArrayList1, ArrayList paramArrayList2, ListAdapter paramListAdapter)
  {
    this.wrappedAdapter = paramListAdapter;
    this.wrappedFilterable = (paramListAdapter instanceof Filterable);
    if (paramArrayList1 == null) {
      this.headers = EMPTY_LIST;
    } else {
      this.headers = paramArrayList1;
    }
    if (paramArrayList2 == null) {
      this.footers = EMPTY_LIST;
    } else {
      this.footers = paramArrayList2;
    }
    // Computed once here, so later changes to an item's enabled flag are not reflected.
    this.allItemsEnabled = (allEnabled(this.headers)) && (allEnabled(this.footers));
  }
  
  /**
   * True for a null or empty list; false as soon as one item is disabled.
   */
  private static boolean allEnabled(ArrayList paramArrayList)
  {
    if (paramArrayList != null)
    {
      Iterator localIterator = paramArrayList.iterator();
      do
      {
        if (!localIterator.hasNext()) {
          return true;
        }
      } while (((HeaderFooterItem)localIterator.next()).enabled);
      return false;
    }
    return true;
  }
  
  private int getFooterCount()
  {
    return this.footers.size();
  }
  
  private int getHeaderCount()
  {
    return this.headers.size();
  }
  
  private void notifyItemsChanged()
  {
    this.observable.notifyChanged();
  }
  
  // wrapped item count rounded up to whole rows
  private int getPaddedWrappedCount()
  {
    // The 1.0F forces float division. For example, 7 items in 3 columns gives ceil(2.33) = 3 rows,
    // which is 9 cells.
    return (int)(Math.ceil(1.0F * this.wrappedAdapter.getCount() / this.numColumns) * this.numColumns);
  }
  
  @Override
  public final boolean areAllItemsEnabled()
  {
    if (this.wrappedAdapter != null) {
      return (this.allItemsEnabled) && (this.wrappedAdapter.areAllItemsEnabled());
    }
    return true;
  }
  
  @Override
  public final int getCount()
  {
    if (this.wrappedAdapter != null) {
      // For example, 2 headers, 1 footer, 3 columns and 7 items give 9 + 3 × 3 = 18.
      return getPaddedWrappedCount() + (getFooterCount() + getHeaderCount()) * this.numColumns;
    }
    return (getFooterCount() + getHeaderCount()) * this.numColumns;
  }
  
  @Override
  public final Filter getFilter()
  {
    if (this.wrappedFilterable) {
      return ((Filterable)this.wrappedAdapter).getFilter();
    }
    return null;
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    int i = getHeaderCount() * this.numColumns;
    if (paramInt < i)
    {
      // Only the first cell of a header row carries data; the filler cells return null.
      if (paramInt % this.numColumns == 0) {
        return ((HeaderFooterItem)this.headers.get(paramInt / this.numColumns)).data;
      }
      return null;
    }
    int j = paramInt - i;
    int k = 0;
    if (this.wrappedAdapter != null)
    {
      k = getPaddedWrappedCount();
      if (j < k)
      {
        // Padding cells after the last wrapped item have no data.
        if (j < this.wrappedAdapter.getCount()) {
          return this.wrappedAdapter.getItem(j);
        }
        return null;
      }
    }
    int m = j - k;
    if (m % this.numColumns == 0) {
      return ((HeaderFooterItem)this.footers.get(m / this.numColumns)).data;
    }
    return null;
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    int i = getHeaderCount() * this.numColumns;
    if ((this.wrappedAdapter != null) && (paramInt >= i))
    {
      int j = paramInt - i;
      if (j < this.wrappedAdapter.getCount()) {
        return this.wrappedAdapter.getItemId(j);
      }
    }
    // Headers, padding cells and footers all report id -1.
    return -1L;
  }
  
  @Override
  public final int getItemViewType(int paramInt)
  {
    int i = 0;
    int j = getHeaderCount() * this.numColumns;
    int k;
    if (this.wrappedAdapter == null) {
      k = 0;
    } else {
      k = this.wrappedAdapter.getViewTypeCount() - 1;
    }
    // -2 is AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, so cells that keep this value are not
    // recycled.
    int m = -2;
    if ((this.headersEnabled) && (paramInt < j))
    {
      if ((paramInt == 0) && (this.extraFirstItem)) {
        m = this.headers.size() + k + this.footers.size() + 1 + 1;
      }
      if (paramInt % this.numColumns != 0) {
        m = paramInt / this.numColumns + 1 + k;
      }
    }
    int n = paramInt - j;
    if (this.wrappedAdapter != null)
    {
      i = getPaddedWrappedCount();
      if ((n >= 0) && (n < i))
      {
        if (n < this.wrappedAdapter.getCount()) {
          m = this.wrappedAdapter.getItemViewType(n);
        } else if (this.headersEnabled) {
          m = this.headers.size() + k + 1;
        }
      }
    }
    if (this.headersEnabled)
    {
      int i1 = n - i;
      if ((i1 >= 0) && (i1 < getCount()) && (i1 % this.numColumns != 0)) {
        m = k + this.headers.size() + 1 + (i1 / this.numColumns + 1);
      }
    }
    return m;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    int i;
    if (this.wrappedAdapter == null) {
      i = 1;
    } else {
      i = this.wrappedAdapter.getViewTypeCount();
    }
    if (this.headersEnabled)
    {
      // Adds one type per header and per footer and one for padding cells, plus one more when
      // extraFirstItem is set.
      int j = this.headers.size() + 1 + this.footers.size();
      i += (this.extraFirstItem ? j + 1 : j);
    }
    return i;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int i = getHeaderCount() * this.numColumns;
    if (paramInt < i)
    {
      View localView1 = ((HeaderFooterItem)this.headers.get(paramInt / this.numColumns)).container;
      if (paramInt % this.numColumns == 0) {
        // The first cell of a header row gets the header's own view.
        return localView1;
      }
      // invisible cell filling the rest of the header row
      if (paramView == null) {
        paramView = new View(paramViewGroup.getContext());
      }
      paramView.setVisibility(4);
      // Taking the header's height keeps the filler cell from making the row shorter or taller.
      paramView.setMinimumHeight(localView1.getHeight());
      return paramView;
    }
    int j = paramInt - i;
    int k = 0;
    if (this.wrappedAdapter != null)
    {
      k = getPaddedWrappedCount();
      if (j < k)
      {
        if (j < this.wrappedAdapter.getCount()) {
          return this.wrappedAdapter.getView(j, paramView, paramViewGroup);
        }
        // invisible cell padding the last row of wrapped items
        if (paramView == null) {
          paramView = new View(paramViewGroup.getContext());
        }
        paramView.setVisibility(4);
        paramView.setMinimumHeight(this.footerHeight);
        return paramView;
      }
    }
    int m = j - k;
    if (m >= getCount()) {
      // Positions past the footer rows throw instead of indexing the footer list.
      throw new ArrayIndexOutOfBoundsException(paramInt);
    }
    View localView2 = ((HeaderFooterItem)this.footers.get(m / this.numColumns)).container;
    if (paramInt % this.numColumns == 0) {
      return localView2;
    }
    // invisible cell filling the rest of the footer row
    if (paramView == null) {
      paramView = new View(paramViewGroup.getContext());
    }
    paramView.setVisibility(4);
    paramView.setMinimumHeight(localView2.getHeight());
    return paramView;
  }
  
  @Override
  public final ListAdapter getWrappedAdapter()
  {
    return this.wrappedAdapter;
  }
  
  @Override
  public final boolean hasStableIds()
  {
    // Without a wrapped adapter there are no stable ids.
    return (this.wrappedAdapter != null) && (this.wrappedAdapter.hasStableIds());
  }
  
  @Override
  public final boolean isEmpty()
  {
    // Ignores headers and footers, so this is true with headers present when no wrapped adapter
    // exists or it is empty.
    return (this.wrappedAdapter == null) || (this.wrappedAdapter.isEmpty());
  }
  
  @Override
  public final boolean isEnabled(int paramInt)
  {
    int i = getHeaderCount() * this.numColumns;
    if (paramInt < i) {
      // Filler cells in a header row are never enabled.
      return (paramInt % this.numColumns == 0) && (((HeaderFooterItem)this.headers.get(paramInt / this.numColumns)).enabled);
    }
    int j = paramInt - i;
    int k;
    if (this.wrappedAdapter != null)
    {
      k = getPaddedWrappedCount();
      if (j < k) {
        return (j < this.wrappedAdapter.getCount()) && (this.wrappedAdapter.isEnabled(j));
      }
    }
    else
    {
      k = 0;
    }
    int m = j - k;
    return (m % this.numColumns == 0) && (((HeaderFooterItem)this.footers.get(m / this.numColumns)).enabled);
  }
  
  @Override
  public final void registerDataSetObserver(DataSetObserver paramDataSetObserver)
  {
    // Registered here for column changes and on the wrapped adapter for data changes;
    // unregisterDataSetObserver undoes both.
    this.observable.registerObserver(paramDataSetObserver);
    if (this.wrappedAdapter != null) {
      this.wrappedAdapter.registerDataSetObserver(paramDataSetObserver);
    }
  }
  
  public final void setFooterHeight(int paramInt)
  {
    this.footerHeight = paramInt;
  }
  
  public final void setNumColumns(int paramInt)
  {
    // Counts of zero or less and unchanged counts are ignored. A change notifies observers so that
    // positions are recomputed.
    if ((paramInt > 0) && (this.numColumns != paramInt))
    {
      this.numColumns = paramInt;
      notifyItemsChanged();
    }
  }
  
  @Override
  public final void unregisterDataSetObserver(DataSetObserver paramDataSetObserver)
  {
    this.observable.unregisterObserver(paramDataSetObserver);
    if (this.wrappedAdapter != null) {
      this.wrappedAdapter.unregisterDataSetObserver(paramDataSetObserver);
    }
  }
}
