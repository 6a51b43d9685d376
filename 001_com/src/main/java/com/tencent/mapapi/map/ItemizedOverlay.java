/*
 * Keeps a set of map markers built by a subclass, draws them and handles focus, taps, snapping and
 * dragging. populate must run before the other item calls: it asks the subclass for size() items
 * through createItem, stores them in ItemList and sorts their indices north to south, then west to
 * east, which sets the draw order. Taps and long presses go through ItemList.findNearest, which
 * hit-tests marker bounds around the touched pixel; a tap moves focus, and a long press picks
 * selectedItem, which onTouchEvent then drags until the gesture ends. boundMode is static, so the
 * anchor last set by boundCenter or boundCenterBottom in any instance decides how later instances
 * bound their default marker.
 */
package com.tencent.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class ItemizedOverlay extends Overlay
  implements Overlay.Snappable
{
  // Last bounding mode applied: 1 = center-bottom, 2 = center
  private static int boundMode = -1;
  /**
   * Index into ItemList's item order of the focused item, or -1 when none is focused.
   */
  private int focusedIndex;
  private OnFocusChangeListener focusListener;
  OverlayItem selectedItem;
  Drawable mDefaultMarker;
  private boolean mDrawFocusedItem;
  /**
   * Index of the most recent focus, kept after focus is cleared so nextFocus can resume from it;
   * populate resets it to -1.
   */
  private int mLastFocusedIndex;
  /**
   * Null until populate runs.
   */
  private ItemList mSorted;
  /**
   * Built from the default marker in the constructor; drawItem draws shadows through it.
   */
  private Drawable mWrappedMarker;
  /**
   * True from a long press until the following up, cancel or outside event; it gates dragging in
   * onTouchEvent.
   */
  private boolean state_selected;

  public ItemizedOverlay(Drawable defaultMarker)
  {
    this.mDrawFocusedItem = true;
    this.mSorted = null;
    this.focusListener = null;
    this.mLastFocusedIndex = -1;
    this.focusedIndex = -1;
    this.state_selected = false;
    this.mDefaultMarker = defaultMarker;
    if (this.mDefaultMarker == null)
      this.mDefaultMarker = new BitmapDrawable(w.b);
    int width = this.mDefaultMarker.getIntrinsicWidth();
    int height = this.mDefaultMarker.getIntrinsicHeight();
    // Bounds start at the intrinsic size, e.g. 0,0 to 20,30 for a 20 by 30 image, before the
    // anchor call below shifts them.
    this.mDefaultMarker.setBounds(0, 0, width, height);
    this.mWrappedMarker = new ab().a(this.mDefaultMarker);
    // The anchor follows the last static bound call; with none made yet (boundMode -1)
    // center-bottom is used.
    if (1 == boundMode)
    {
      boundCenterBottom(this.mDefaultMarker);
      return;
    }
    if (2 == boundMode)
    {
      boundCenter(this.mDefaultMarker);
      return;
    }
    boundCenterBottom(this.mDefaultMarker);
  }

  /**
   * Centres the drawable horizontally on the origin: CenterBottom puts the origin at its bottom
   * edge and Center at its middle. For a 20 by 30 image CenterBottom gives -10,-30,10,0 and Center
   * gives -10,-15,10,15. A null drawable or the Normal anchor returns null and leaves bounds
   * untouched.
   */
  private static Drawable applyBounds(Drawable drawable, Anchor anchor)
  {
    int bottom = 0;
    if ((drawable != null) && (Anchor.Normal != anchor))
    {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      Rect bounds = drawable.getBounds();
      int halfWidth = bounds.width() / 2;
      int top = -bounds.height();
      if (anchor == Anchor.Center)
      {
        top /= 2;
        bottom = -top;
      }
      drawable.setBounds(-halfWidth, top, halfWidth, bottom);
    }
    else
    {
      drawable = null;
    }
    return drawable;
  }

  public static Drawable boundCenter(Drawable drawable)
  {
    // Sets the shared boundMode, which every later ItemizedOverlay constructor reads.
    boundMode = 2;
    return applyBounds(drawable, Anchor.Center);
  }

  public static Drawable boundCenterBottom(Drawable drawable)
  {
    boundMode = 1;
    return applyBounds(drawable, Anchor.CenterBottom);
  }

  /**
   * state is passed to the item's getMarker; draw uses 0 for plain items and 4 for the focused
   * one. A missing marker, or one equal to the default, is drawn as the default with its current
   * anchor, while any other marker is re-bounded center-bottom on each draw.
   */
  private void drawItem(Canvas canvas, MapView mapView, boolean shadow, OverlayItem item, int state)
  {
    Drawable marker = item.getMarker(state);
    Drawable drawable;
    if ((marker == null) || (marker.equals(this.mDefaultMarker)))
    {
      // Shadows are drawn through the wrapped copy of the marker
      if (shadow)
      {
        drawable = this.mWrappedMarker;
        // The shadow copy takes the same bounds as the marker it stands for.
        this.mWrappedMarker.setBounds(this.mDefaultMarker.copyBounds());
        ab.a(this.mWrappedMarker, this.mDefaultMarker);
      }
      else
      {
        drawable = this.mDefaultMarker;
      }
    }
    else
    {
      marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
      // Also sets the static boundMode to 1, which later constructors will follow.
      boundCenterBottom(marker);
      if (shadow)
      {
        drawable = this.mWrappedMarker;
        this.mWrappedMarker.setBounds(marker.copyBounds());
        ab.a(this.mWrappedMarker, marker);
      }
      else
      {
        drawable = marker;
      }
    }
    // Item position converted to screen pixels for the draw call.
    Point point = mapView.getProjection().toPixels(item.getPoint(), null);
    Overlay.a(canvas, drawable, point.x, point.y);
  }

  protected abstract OverlayItem createItem(int index);

  /**
   * Draws items in sorted order, north first so southern markers land on top, skipping the focused
   * one; that one is drawn last, shadow then marker, so it sits above all others. The focused item
   * is drawn this way in both the shadow and the non-shadow pass.
   */
  public void draw(Canvas canvas, MapView mapView, boolean shadow)
  {
    for (int i = 0; i < this.mSorted.size(); i++)
    {
      int index = getIndexToDraw(i);
      // Both sides are item indices, since getIndexToDraw maps a draw position to an item index.
      if (index != this.focusedIndex)
        drawItem(canvas, mapView, shadow, getItem(index), 0);
    }
    OverlayItem focus = getFocus();
    if ((this.mDrawFocusedItem) && (focus != null))
    {
      drawItem(canvas, mapView, true, focus, 4);
      drawItem(canvas, mapView, false, focus, 4);
    }
  }

  public GeoPoint getCenter()
  {
    // Point of the first item drawn, i.e. the northernmost (westernmost on ties); with no items
    // the list lookup throws.
    return getItem(getIndexToDraw(0)).getPoint();
  }

  public OverlayItem getFocus()
  {
    return this.focusedIndex != -1 ? this.mSorted.getItem(this.focusedIndex) : null;
  }

  protected int getIndexToDraw(int position)
  {
    return this.mSorted.getIndex(position);
  }

  public final OverlayItem getItem(int index)
  {
    return this.mSorted.getItem(index);
  }

  public final int getLastFocusedIndex()
  {
    return this.mLastFocusedIndex;
  }

  public int getLatSpanE6()
  {
    // Largest minus smallest latitude in millionths of a degree, e.g. items at 39900000 and
    // 40100000 give 200000; 0 with no items.
    return this.mSorted.getSpan(true);
  }

  public int getLonSpanE6()
  {
    return this.mSorted.getSpan(false);
  }

  protected boolean hitTest(OverlayItem item, Drawable marker, int x, int y)
  {
    return marker.getBounds().contains(x, y);
  }

  /**
   * Returns the neighbour, by item index rather than draw order, of the focused item, or of the
   * last focused one when focus is cleared; e.g. focus at 2 of 5 gives item 3 forward and item 1
   * backward. It returns null at either end and does not move focus.
   */
  public OverlayItem nextFocus(boolean forward)
  {
    OverlayItem item = null;
    if (this.mSorted.size() != 0)
    {
      if (this.mLastFocusedIndex == -1)
      {
        if (this.focusedIndex != -1)
          item = this.mSorted.getItem(0);
      }
      else
      {
        int index;
        if (this.focusedIndex == -1)
          index = this.mLastFocusedIndex;
        else
          index = this.focusedIndex;
        if (forward)
        {
          if (index != this.mSorted.size() - 1)
            item = this.mSorted.getItem(index + 1);
        }
        else if (index != 0)
        {
          item = this.mSorted.getItem(index - 1);
        }
      }
    }
    return item;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView)
  {
    return false;
  }

  public void onEmptyTap(GeoPoint point)
  {
    super.onEmptyTap(point);
  }

  public boolean onLongPress(GeoPoint point, MotionEvent event, MapView mapView)
  {
    // Only records the nearest hit item in selectedItem; the method returns false whether or not
    // an item was found.
    this.mSorted.selectItem(point, mapView);
    this.state_selected = true;
    OverlayItem item = this.selectedItem;
    return false;
  }

  /**
   * Checks items in list order and stops at the first within 8 pixels (squared distance under 64)
   * of x,y, e.g. an item at 100,100 and a touch at 105,104 give 25+16=41. snapPoint is overwritten
   * for each item checked, so after a miss it holds the last item's pixel position.
   */
  public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView)
  {
    boolean snapped = false;
    for (int i = 0; i < this.mSorted.size(); i++)
    {
      OverlayItem item = this.mSorted.getItem(i);
      Point itemPoint = mapView.getProjection().toPixels(item.getPoint(), null);
      snapPoint.x = itemPoint.x;
      snapPoint.y = itemPoint.y;
      double dx = x - itemPoint.x;
      double dy = y - itemPoint.y;
      if (dx * dx + dy * dy < 64.0D)
      {
        snapped = true;
        break;
      }
    }
    return snapped;
  }

  protected boolean onTap(int index)
  {
    // Tapping the item already focused leaves focus as it is; the method always reports the tap as
    // not handled.
    if (index != this.focusedIndex)
      setFocus(getItem(index));
    return false;
  }

  public boolean onTap(GeoPoint point, MapView mapView)
  {
    // Hit-tests all markers; a hit goes to onTap(int) and a miss clears focus.
    return this.mSorted.tapAt(point, mapView);
  }

  public boolean onTrackballEvent(MotionEvent event, MapView mapView)
  {
    return false;
  }

  /**
   * Acts only while a long-press selection is active. Action 2 (move) places the item at the geo
   * point under the finger and redraws; 1, 3 and 4 (up, cancel, outside) end the drag. Other
   * actions, and any event with no selection, return false.
   */
  public boolean onTouchEvent(MotionEvent event, MapView mapView)
  {
    boolean handled = false;
    // Drags the item picked by a long press
    if ((this.state_selected) && (this.selectedItem != null))
    {
      switch (event.getAction())
      {
      case 1:
      case 3:
      case 4:
        this.state_selected = false;
        this.selectedItem = null;
        handled = true;
        break;
      case 2:
        int x = (int)event.getX();
        int y = (int)event.getY();
        GeoPoint point = mapView.getProjection().fromPixels(x, y);
        // The point changes in place; the list is not re-sorted, so draw order stays as populate
        // set it.
        this.selectedItem.setPoint(point);
        mapView.invalidate();
        handled = true;
        break;
      default:
        break;
      }
    }
    return handled;
  }

  public abstract int size();

  public void setDrawFocusedItem(boolean drawFocusedItem)
  {
    this.mDrawFocusedItem = drawFocusedItem;
  }

  /**
   * Clearing focus notifies the listener with null and then sets focusedIndex to -1; clearing when
   * nothing is focused does nothing. Focusing a listed item that is not already focused sets
   * focusedIndex and mLastFocusedIndex and then notifies. Refocusing the current item does
   * nothing, and an item not in the list sets focusedIndex to -1 with no callback.
   */
  public void setFocus(OverlayItem item)
  {
    if ((item == null) || (this.focusedIndex != this.mSorted.indexOf(item)))
      if ((item == null) && (this.focusedIndex != -1))
      {
        if (this.focusListener != null)
          this.focusListener.onFocusChanged(this, item);
        this.focusedIndex = -1;
      }
    else
    {
      this.focusedIndex = this.mSorted.indexOf(item);
      if (this.focusedIndex != -1)
      {
        setLastFocusedIndex(this.focusedIndex);
        if (this.focusListener != null)
          this.focusListener.onFocusChanged(this, item);
      }
    }
  }

  protected void setLastFocusedIndex(int index)
  {
    this.mLastFocusedIndex = index;
  }

  public void setOnFocusChangeListener(OnFocusChangeListener listener)
  {
    this.focusListener = listener;
  }

  /**
   * Rebuilds the item list from size() and createItem and resets both focus indices without
   * calling the focus listener.
   */
  protected final void populate()
  {
    this.mSorted = new ItemList(this);
    this.mLastFocusedIndex = -1;
    this.focusedIndex = -1;
  }

  enum Anchor
  {
    Normal, Center, CenterBottom;
  }

  public static abstract interface OnFocusChangeListener
  {
    public abstract void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
  }

  static final class ItemList
    implements Comparator
  {
    private int minLatE6;
    private int minLonE6;
    final ItemizedOverlay owner;
    /**
     * Item indices 0..size-1 ordered by compare; a position in this list is a draw position.
     */
    private ArrayList sortedIndices = null;
    /**
     * Items in createItem order; an index here is the item index used for focus, taps and indexOf.
     */
    private ArrayList sortedItems = null;

    public ItemList(ItemizedOverlay overlay)
    {
      this.owner = overlay;
      if (this.sortedItems != null)
      {
        this.sortedItems.clear();
        this.sortedItems = null;
      }
      if (this.sortedIndices != null)
      {
        this.sortedIndices.clear();
        this.sortedIndices = null;
      }
      int count = overlay.size();
      this.sortedItems = new ArrayList(count);
      this.sortedIndices = new ArrayList(count);
      for (int i = 0; i < count; i++)
      {
        this.sortedIndices.add(Integer.valueOf(i));
        // Items must be stored before sorting, since compare looks them up by index.
        this.sortedItems.add(overlay.createItem(i));
      }
      // E.g. items at latitude 30, 40, 40 with longitude 5, 9, 2 sort as indices 2, 1, 0.
      Collections.sort(this.sortedIndices, this);
    }

    private static Point pixelDelta(OverlayItem item, Projection projection, Point point)
    {
      Point itemPoint = projection.toPixels(item.getPoint(), null);
      return new Point(point.x - itemPoint.x, point.y - itemPoint.y);
    }

    // Orders item indices north to south, then west to east
    public final int compare(Object first, Object second)
    {
      int firstIndex = ((Integer)first).intValue();
      int secondIndex = ((Integer)second).intValue();
      GeoPoint firstPoint = ((OverlayItem)this.sortedItems.get(firstIndex)).getPoint();
      GeoPoint secondPoint = ((OverlayItem)this.sortedItems.get(secondIndex)).getPoint();
      if (firstPoint.getLatitudeE6() > secondPoint.getLatitudeE6())
        return -1;
      if (firstPoint.getLatitudeE6() < secondPoint.getLatitudeE6())
        return 1;
      if (firstPoint.getLongitudeE6() < secondPoint.getLongitudeE6())
        return -1;
      if (firstPoint.getLongitudeE6() > secondPoint.getLongitudeE6())
        return 1;
      return 0;
    }

    public final int getIndex(int position)
    {
      return ((Integer)this.sortedIndices.get(position)).intValue();
    }

    public final OverlayItem getItem(int index)
    {
      return (OverlayItem)this.sortedItems.get(index);
    }

    /**
     * One pass tracks the largest and smallest value; a single item gives a span of 0.
     */
    public final int getSpan(boolean latitude)
    {
      if (this.sortedItems.size() == 0)
        return 0;
      int max = Integer.MIN_VALUE;
      int min = Integer.MAX_VALUE;
      for (Object entry : this.sortedItems)
      {
        GeoPoint point = ((OverlayItem)entry).getPoint();
        int value;
        if (latitude)
          value = point.getLatitudeE6();
        else
          value = point.getLongitudeE6();
        if (value > max)
          max = value;
        if (value < min)
          min = value;
      }
      if (latitude)
        this.minLatE6 = min;
      else
        this.minLonE6 = min;
      return max - min;
    }

    /**
     * Linear search by equals in item order; returns the item index, not the draw position.
     */
    public final int indexOf(OverlayItem item)
    {
      if (item != null)
        for (int i = 0; i < this.sortedItems.size(); i++)
          if (item.equals(this.sortedItems.get(i)))
            return i;
      return -1;
    }

    /**
     * Leaves selectedItem unchanged when nothing is hit.
     */
    public final boolean selectItem(GeoPoint point, MapView mapView)
    {
      int index = findNearest(point, mapView);
      if (index != -1)
        this.owner.selectedItem = ((OverlayItem)this.sortedItems.get(index));
      return false;
    }

    public final boolean tapAt(GeoPoint point, MapView mapView)
    {
      boolean handled = false;
      int index = findNearest(point, mapView);
      if (index >= 0)
        handled = this.owner.onTap(index);
      else
        this.owner.setFocus(null);
      mapView.a().c.e();
      return handled;
    }

    public final int size()
    {
      return this.sortedItems.size();
    }

    // Returns the index of the hit item closest to the point, or -1
    private int findNearest(GeoPoint point, MapView mapView)
    {
      // Each marker is hit-tested with the tap's pixel offset from the item's point, so against
      // center-bottom bounds of -10,-30,10,0 a tap hits for x from -10 to 9 and y from -30 to -1.
      // Among hits the smallest squared offset wins; e.g. offsets 3,4 (25) and 1,1 (2) pick the
      // second.
      Projection projection = mapView.getProjection();
      Point tapPoint = projection.toPixels(point, null);
      int nearest = -1;
      double nearestDistance = Double.MAX_VALUE;
      int nearestDrawIndex = Integer.MAX_VALUE;
      int count = this.sortedItems.size();
      for (int i = 0; i < count; i++)
      {
        OverlayItem item = (OverlayItem)this.sortedItems.get(i);
        Point delta = pixelDelta(item, projection, tapPoint);
        Drawable marker = item.getMarker();
        // Items without their own marker are tested against the default marker's bounds.
        if (marker == null)
          marker = this.owner.mDefaultMarker;
        double distance;
        if (this.owner.hitTest(item, marker, delta.x, delta.y))
        {
          Point offset = pixelDelta(item, projection, tapPoint);
          distance = offset.x * offset.x + offset.y * offset.y;
        }
        else
        {
          distance = -1.0D;
        }
        if ((distance >= 0.0D) && (distance < nearestDistance))
        {
          nearestDrawIndex = getIndex(i);
          nearest = i;
          nearestDistance = distance;
        }
        else if ((distance == nearestDistance) && (getIndex(i) > nearestDrawIndex))
        {
          nearest = i;
        }
      }
      return nearest;
    }
  }
}
