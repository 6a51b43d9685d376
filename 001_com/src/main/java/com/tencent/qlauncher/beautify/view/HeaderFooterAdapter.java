/*
 * Wraps a ListAdapter for a grid so that each header and footer fills a whole row of numColumns
 * cells. Invisible filler cells follow each header or footer view and pad the last partial row of
 * wrapped items. Positions run as header cells, then wrapped items padded to whole rows, then
 * footer cells. getItem, getView, isEnabled and getItemViewType each split a position along these
 * three ranges in the same way. Every range size depends on numColumns, so changing it through
 * setNumColumns notifies observers.
 */
package com.tencent.qlauncher.beautify.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

final class HeaderFooterAdapter
  implements Filterable, WrapperListAdapter
{
  /**
   * Shared placeholder used when no header or footer list is passed, so the lists are never null.
   */
  static final ArrayList EMPTY_LIST = new ArrayList();
  /**
   * Computed once in the constructor; true only when every header and footer item is enabled at
   * that time.
   */
  boolean allItemsEnabled;
  /**
   * Nothing here sets this to true; when it is true, position 0 and getViewTypeCount reserve one
   * more view type.
   */
  private boolean extraFirstItem = false;
  ArrayList footers;
  /**
   * Minimum height given to filler cells that pad the last wrapped row; it stays -1 until
   * setFooterHeight is called.
   */
  private int footerHeight = -1;
  /**
   * While true, filler cells get view types of their own instead of the shared header/footer type;
   * nothing here sets it false.
   */
  private boolean headersEnabled = true;
  ArrayList headers;
  /**
   * Cells per row; starts at 1, and setNumColumns only ever replaces it with a positive value, so
   * the divisions below never divide by zero.
   */
  private int numColumns = 1;
  /**
   * Fires only when numColumns changes; data changes from the wrapped adapter reach observers
   * through their direct registration on it.
   */
  private final DataSetObservable observable = new DataSetObservable();
  private final ListAdapter wrappedAdapter;
  private final boolean wrappedFilterable;
  
  public HeaderFooterAdapter(ArrayList headerItems, ArrayList footerItems, ListAdapter adapter)
  {
    this.wrappedAdapter = adapter;
    this.wrappedFilterable = (adapter instanceof Filterable);
    if (headerItems == null) {
      this.headers = EMPTY_LIST;
    } else {
      this.headers = headerItems;
    }
    if (footerItems == null) {
      this.footers = EMPTY_LIST;
    } else {
      this.footers = footerItems;
    }
    this.allItemsEnabled = (allEnabled(this.headers)) && (allEnabled(this.footers));
  }
  
  /**
   * Returns false at the first item whose enabled flag is false. A null or empty list counts as
   * all enabled. Each element is cast to HeaderFooterItem.
   */
  private static boolean allEnabled(ArrayList items)
  {
    if (items != null)
    {
      Iterator iterator = items.iterator();
      do
      {
        if (!iterator.hasNext()) {
          return true;
        }
      } while (((HeaderFooterItem)iterator.next()).enabled);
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
    // Example: 7 items in 3 columns gives ceil(7 / 3.0) = 3 rows, so 9 cells, two of which are
    // fillers.
    return (int)(Math.ceil(1.0F * this.wrappedAdapter.getCount() / this.numColumns) * this.numColumns);
  }
  
  @Override
  public final boolean areAllItemsEnabled()
  {
    if (this.wrappedAdapter != null) {
      // Without a wrapped adapter this returns true whatever the header and footer flags are.
      return (this.allItemsEnabled) && (this.wrappedAdapter.areAllItemsEnabled());
    }
    return true;
  }
  
  @Override
  public final int getCount()
  {
    if (this.wrappedAdapter != null) {
      // Example: 1 header, 1 footer and 7 items in 3 columns gives 9 + (1 + 1) * 3 = 15 cells.
      return getPaddedWrappedCount() + (getFooterCount() + getHeaderCount()) * this.numColumns;
    }
    return (getFooterCount() + getHeaderCount()) * this.numColumns;
  }
  
  @Override
  public final Filter getFilter()
  {
    // Returns null when the wrapped adapter does not implement Filterable.
    if (this.wrappedFilterable) {
      return ((Filterable)this.wrappedAdapter).getFilter();
    }
    return null;
  }
  
  @Override
  public final Object getItem(int position)
  {
    int headerCells = getHeaderCount() * this.numColumns;
    if (position < headerCells)
    {
      // Only the first cell of a header row carries the header's data; the filler cells after it
      // return null.
      if (position % this.numColumns == 0) {
        return ((HeaderFooterItem)this.headers.get(position / this.numColumns)).data;
      }
      return null;
    }
    int adjPosition = position - headerCells;
    int wrappedCells = 0;
    if (this.wrappedAdapter != null)
    {
      wrappedCells = getPaddedWrappedCount();
      if (adjPosition < wrappedCells)
      {
        // Padding cells past the real item count have no item.
        if (adjPosition < this.wrappedAdapter.getCount()) {
          return this.wrappedAdapter.getItem(adjPosition);
        }
        return null;
      }
    }
    int footerPosition = adjPosition - wrappedCells;
    // Any position past the padded wrapped range is a footer cell, and again only the row's first
    // cell carries data.
    if (footerPosition % this.numColumns == 0) {
      return ((HeaderFooterItem)this.footers.get(footerPosition / this.numColumns)).data;
    }
    return null;
  }
  
  @Override
  public final long getItemId(int position)
  {
    int headerCells = getHeaderCount() * this.numColumns;
    // Only real wrapped items have ids; header, footer and padding cells all get -1.
    if ((this.wrappedAdapter != null) && (position >= headerCells))
    {
      int adjPosition = position - headerCells;
      if (adjPosition < this.wrappedAdapter.getCount()) {
        return this.wrappedAdapter.getItemId(adjPosition);
      }
    }
    return -1L;
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    int wrappedCells = 0;
    int headerCells = getHeaderCount() * this.numColumns;
    // Wrapped item types occupy 0 to lastWrappedType, and every filler type is numbered above that
    // so the two never collide.
    int lastWrappedType;
    if (this.wrappedAdapter == null) {
      lastWrappedType = 0;
    } else {
      lastWrappedType = this.wrappedAdapter.getViewTypeCount() - 1;
    }
    // Cells that keep this type are not recycled.
    int viewType = AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    if ((this.headersEnabled) && (position < headerCells))
    {
      // Position 0 gets the highest type when extraFirstItem is set; the filler check below leaves
      // it alone because 0 % numColumns is 0.
      if ((position == 0) && (this.extraFirstItem)) {
        viewType = this.headers.size() + lastWrappedType + this.footers.size() + 1 + 1;
      }
      if (position % this.numColumns != 0) {
        // Fillers in the same header row share one type. Example: a wrapped adapter with 2 types,
        // 2 headers and 1 footer gives header-row fillers 2 and 3, wrapped padding 4 and
        // footer-row fillers 5, matching a type count of 6.
        viewType = position / this.numColumns + 1 + lastWrappedType;
      }
    }
    int adjPosition = position - headerCells;
    if (this.wrappedAdapter != null)
    {
      wrappedCells = getPaddedWrappedCount();
      // Header positions give a negative adjPosition, so this branch and the footer branch below
      // cannot override a header's type.
      if ((adjPosition >= 0) && (adjPosition < wrappedCells))
      {
        if (adjPosition < this.wrappedAdapter.getCount()) {
          viewType = this.wrappedAdapter.getItemViewType(adjPosition);
        } else if (this.headersEnabled) {
          // Every padding cell shares the single type numbered just after the header rows.
          viewType = this.headers.size() + lastWrappedType + 1;
        }
      }
    }
    if (this.headersEnabled)
    {
      int footerPosition = adjPosition - wrappedCells;
      if ((footerPosition >= 0) && (footerPosition < getCount()) && (footerPosition % this.numColumns != 0)) {
        // Footer-row fillers are numbered after the padding type, one type per footer row.
        viewType = lastWrappedType + this.headers.size() + 1 + (footerPosition / this.numColumns + 1);
      }
    }
    return viewType;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    int count;
    if (this.wrappedAdapter == null) {
      count = 1;
    } else {
      count = this.wrappedAdapter.getViewTypeCount();
    }
    if (this.headersEnabled)
    {
      // One type per header row, one for wrapped padding and one per footer row, plus one for
      // extraFirstItem. This must stay in step with the numbering in getItemViewType.
      int extraTypes = this.headers.size() + 1 + this.footers.size();
      count += (this.extraFirstItem ? extraTypes + 1 : extraTypes);
    }
    return count;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    int headerCells = getHeaderCount() * this.numColumns;
    if (position < headerCells)
    {
      // The header's own container is returned for the row's first cell, so a header view is never
      // taken from convertView.
      View headerView = ((HeaderFooterItem)this.headers.get(position / this.numColumns)).container;
      if (position % this.numColumns == 0) {
        return headerView;
      }
      // invisible cell filling the rest of the header row
      if (convertView == null) {
        convertView = new View(parent.getContext());
      }
      convertView.setVisibility(View.INVISIBLE);
      // The filler copies the header's current height so the row lines up; before layout,
      // getHeight returns 0.
      convertView.setMinimumHeight(headerView.getHeight());
      return convertView;
    }
    int adjPosition = position - headerCells;
    int wrappedCells = 0;
    if (this.wrappedAdapter != null)
    {
      wrappedCells = getPaddedWrappedCount();
      if (adjPosition < wrappedCells)
      {
        if (adjPosition < this.wrappedAdapter.getCount()) {
          return this.wrappedAdapter.getView(adjPosition, convertView, parent);
        }
        // invisible cell padding the last row of wrapped items
        if (convertView == null) {
          convertView = new View(parent.getContext());
        }
        convertView.setVisibility(View.INVISIBLE);
        // Padding fillers take footerHeight rather than copying the height of a nearby view.
        convertView.setMinimumHeight(this.footerHeight);
        return convertView;
      }
    }
    int footerPosition = adjPosition - wrappedCells;
    if (footerPosition >= getCount()) {
      throw new ArrayIndexOutOfBoundsException(position);
    }
    View footerView = ((HeaderFooterItem)this.footers.get(footerPosition / this.numColumns)).container;
    // The first-cell test uses position rather than footerPosition. The two agree because the
    // header and padded wrapped ranges are whole multiples of numColumns.
    if (position % this.numColumns == 0) {
      return footerView;
    }
    // invisible cell filling the rest of the footer row
    if (convertView == null) {
      convertView = new View(parent.getContext());
    }
    convertView.setVisibility(View.INVISIBLE);
    convertView.setMinimumHeight(footerView.getHeight());
    return convertView;
  }
  
  @Override
  public final ListAdapter getWrappedAdapter()
  {
    return this.wrappedAdapter;
  }
  
  @Override
  public final boolean hasStableIds()
  {
    return (this.wrappedAdapter != null) && (this.wrappedAdapter.hasStableIds());
  }
  
  @Override
  public final boolean isEmpty()
  {
    return (this.wrappedAdapter == null) || (this.wrappedAdapter.isEmpty());
  }
  
  @Override
  public final boolean isEnabled(int position)
  {
    int headerCells = getHeaderCount() * this.numColumns;
    if (position < headerCells) {
      // Filler cells are never enabled; a header's first cell follows its item's enabled flag.
      return (position % this.numColumns == 0) && (((HeaderFooterItem)this.headers.get(position / this.numColumns)).enabled);
    }
    int adjPosition = position - headerCells;
    int wrappedCells;
    if (this.wrappedAdapter != null)
    {
      wrappedCells = getPaddedWrappedCount();
      if (adjPosition < wrappedCells) {
        // Padding cells are disabled, and real items defer to the wrapped adapter.
        return (adjPosition < this.wrappedAdapter.getCount()) && (this.wrappedAdapter.isEnabled(adjPosition));
      }
    }
    else
    {
      wrappedCells = 0;
    }
    int footerPosition = adjPosition - wrappedCells;
    return (footerPosition % this.numColumns == 0) && (((HeaderFooterItem)this.footers.get(footerPosition / this.numColumns)).enabled);
  }
  
  @Override
  public final void registerDataSetObserver(DataSetObserver observer)
  {
    // Registers on both, so observers hear numColumns changes from here and data changes from the
    // wrapped adapter; unregistering mirrors this.
    this.observable.registerObserver(observer);
    if (this.wrappedAdapter != null) {
      this.wrappedAdapter.registerDataSetObserver(observer);
    }
  }
  
  public final void setFooterHeight(int height)
  {
    this.footerHeight = height;
  }
  
  public final void setNumColumns(int columnCount)
  {
    // Ignores zero, negative and unchanged values. A real change notifies observers because
    // counts, positions and view types all depend on it.
    if ((columnCount > 0) && (this.numColumns != columnCount))
    {
      this.numColumns = columnCount;
      notifyItemsChanged();
    }
  }
  
  @Override
  public final void unregisterDataSetObserver(DataSetObserver observer)
  {
    this.observable.unregisterObserver(observer);
    if (this.wrappedAdapter != null) {
      this.wrappedAdapter.unregisterDataSetObserver(observer);
    }
  }
}
