/*
 * Draws one shared marker drawable at each PoiItem's projected screen position, finds the tapped
 * item by hit-testing against that marker's bounds, and shows one info window for it as a child
 * view of the MapView. attachToMap must run first: it stores the MapView, builds the default
 * two-line info window and loads and bottom-aligns the marker, whose anchor-relative bounds every
 * later draw and hit test relies on. A tap runs through handleTap, findItemIndex and onTap(int) to
 * showInfoWindow, which fills the default window or asks the adapter for a view, then adds or
 * re-lays it at the item's point and may animate the map there. focusIndex holds the index of the
 * shown item and goes back to -1 when the window is closed.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.search.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends Overlay {
	/**
	 * Bounds are kept relative to the anchor point at (0,0); drawDrawableAt shifts them only for
	 * the length of one draw.
	 */
	Drawable markerDrawable;
	/**
	 * Ids given to the two TextViews in createInfoWindow so that fillInfoWindow can find them
	 * again.
	 */
	final int titleViewId = 1000;
	private final int addressViewId = 1001;
	/**
	 * -1 means no item is focused; onTap sets it and closeInfoWindow resets it.
	 */
	private int focusIndex = -1;
	/**
	 * Null until setPoiItems first gets a non-null list; after that the same list object is
	 * cleared and refilled.
	 */
	private ArrayList poiItems = null;
	/**
	 * Built in attachToMap; stays null when the background bitmap or its nine-patch chunk cannot
	 * be loaded.
	 */
	ViewGroup infoWindowContainer = null;
	/**
	 * The view currently used as the info window: either infoWindowContainer or whatever the
	 * adapter returned.
	 */
	private View infoWindowView = null;
	private PoiOverlay$CustomInfoWindowAdapter infoWindowAdapter = null;
	MapView mapView = null;
	private boolean animationEnabled = true;

	public PoiOverlay() {
	}

	public PoiOverlay(Drawable drawable) {
		this.markerDrawable = drawable;
	}

	/**
	 * A null mapView leaves every field unchanged. For sizeLevel 2 or 3 the big marker bitmap is
	 * loaded, and for any other level the small one.
	 */
	void attachToMap(MapView mapView) {
		this.mapView = mapView;
		if (this.mapView != null) {
			this.infoWindowContainer = createInfoWindow(this.mapView
					.getContext());
			if (this.markerDrawable == null) {
				String fileName = "marker_small.png";
				if (MapResources.sizeLevel == 3) {
					fileName = "marker_big.png";
				} else if (MapResources.sizeLevel == 2) {
					fileName = "marker_big.png";
				}
				this.markerDrawable = createBitmapDrawable(
						this.mapView.getContext(), fileName);
			}
			if (this.markerDrawable == null) {
				throw new IllegalArgumentException(
						"the drawable can not be null!");
			}
			// With bottom alignment the marker's bottom-center sits on the item's point, and
			// findItemIndex hit-tests against these same bounds.
			alignDrawableBottom(this.markerDrawable);
		}
	}

	/**
	 * Throws IllegalArgumentException when the bitmap cannot be loaded, so it returns null only if
	 * the BitmapDrawable constructor does.
	 */
	BitmapDrawable createBitmapDrawable(Context ctx, String name) {
		Bitmap bitmap = MapResources.loadBitmap(ctx, name);
		if (bitmap == null) {
			throw new IllegalArgumentException(name
					+ " is missing in tencent mapsdk!");
		}
		Resources resources = ctx.getResources();
		return new BitmapDrawable(resources, bitmap);
	}

	/**
	 * Sets the bounds so that the anchor lies at the drawable's center. Example: a 40x30 drawable
	 * gets (-20,-15,20,15); with an odd width of 41, integer division gives 20, so the bounds are
	 * 40 wide.
	 */
	void centerDrawable(Drawable drawable) {
		if (drawable != null) {
			int i = drawable.getIntrinsicWidth();
			int j = drawable.getIntrinsicHeight();
			drawable.setBounds(0, 0, i, j);
			Rect bounds = drawable.getBounds();
			i = bounds.width() / 2;
			j = bounds.height() / 2;
			drawable.setBounds(-i, -j, i, j);
		}
	}

	/**
	 * Puts the anchor at the bottom-center. Example: a 40x30 drawable gets (-20,-30,20,0), so it
	 * is drawn entirely above the point.
	 */
	void alignDrawableBottom(Drawable drawable) {
		if (drawable != null) {
			int i = drawable.getIntrinsicWidth();
			int j = drawable.getIntrinsicHeight();
			drawable.setBounds(0, 0, i, j);
			Rect bounds = drawable.getBounds();
			i = bounds.width() / 2;
			j = bounds.height();
			drawable.setBounds(-i, -j, i, 0);
		}
	}

	/**
	 * Copies the elements rather than keeping the caller's list. A null or empty argument leaves
	 * the overlay with an empty list, or with none if no list was ever set.
	 */
	public void setPoiItems(List list) {
		if (this.poiItems != null) {
			this.poiItems.clear();
		}
		if (list != null) {
			if (null == this.poiItems) {
				this.poiItems = new ArrayList();
			}
			int i = list.size();
			if (i > 0) {
				this.poiItems.addAll(list);
			}
		}
	}

	/**
	 * Returns null when nothing is focused, when no items are set, or when focusIndex lies beyond
	 * the current list, for example after a shorter list was set.
	 */
	public PoiItem getFocus() {
		PoiItem item = null;
		if (this.focusIndex >= 0) {
			if (null != this.poiItems) {
				int size = this.poiItems.size();
				if (0 != size) {
					if (this.focusIndex < this.poiItems.size()) {
						item = (PoiItem) this.poiItems.get(this.focusIndex);
					}
				}
			}
		}
		return item;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView view) {
		return handleTap(point, view);
	}

	@Override
	public void onEmptyTap(GeoPoint point) {
		super.onEmptyTap(point);
		closeInfoWindow();
	}

	/**
	 * Tapping the item that is already focused does not rebuild its window. The tap is always
	 * reported as handled.
	 */
	protected boolean onTap(int index) {
		if (index != this.focusIndex) {
			showInfoWindow(index);
		}
		this.focusIndex = index;
		return true;
	}

	@Override
	protected void onRemoveOverlay() {
		super.onRemoveOverlay();
		// Runs before releaseResources, because closing needs the infoWindowView reference that
		// releaseResources sets to null.
		closeInfoWindow();
		releaseResources();
	}

	public void setAnimationEnable(boolean enable) {
		this.animationEnabled = enable;
	}

	/**
	 * Changes nothing, including focusIndex, unless the window view is actually a child of the
	 * map.
	 */
	public void closeInfoWindow() {
		if (this.infoWindowView != null) {
			if (this.mapView == null)
				return;
			if (this.mapView.indexOfChild(this.infoWindowView) < 0)
				return;
			this.focusIndex = -1;
			this.mapView.removeView(this.infoWindowView);
			this.mapView.requestLayout();
		}
	}

	/**
	 * Shifting up by markerHeight puts the window's bottom on the top edge of
	 * a bottom-aligned marker.
	 */
	protected MapView$LayoutParams getInfoWindowDefaultLayoutParameter(
			GeoPoint point, int markerWidth, int markerHeight) {
		// markerWidth is not used here. With a marker 48 pixels high, the y offset is -48.
		return new MapView$LayoutParams(MapView$LayoutParams.WRAP_CONTENT, MapView$LayoutParams.WRAP_CONTENT, point, 0, -markerHeight,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
	}

	/**
	 * Requires attachToMap to have run with a non-null MapView. An invalid index or a null item
	 * does nothing, and focusIndex is not set here: onTap does that.
	 */
	public void showInfoWindow(int index) {
		PoiItem poiItem;
		if (index >= 0) {
			if (null != this.poiItems) {
				int size = this.poiItems.size();
				if ((size > 0) && (index < size)) {
					poiItem = (PoiItem) this.poiItems.get(index);
					if (null != poiItem) {
						// The previous window is kept so that it can be detached if the adapter
						// now returns a different view.
						View oldView = this.infoWindowView;
						if (this.infoWindowAdapter != null) {
							this.infoWindowView = this.infoWindowAdapter
									.getInfoWindowView(poiItem);
						} else {
							// The default container is refilled and reused, so on later calls it
							// takes the updateViewLayout branch below rather than being added
							// again.
							fillInfoWindow(poiItem);
							this.infoWindowView = this.infoWindowContainer;
						}
						// Only a view that has been replaced is removed; when the view is the
						// same, its layout is updated in place further down.
						if (oldView != null && oldView != this.infoWindowView
								&& this.mapView.indexOfChild(oldView) >= 0) {
							this.mapView.removeView(oldView);
						}
						// If the adapter returns null, no window is shown, and the old one has
						// already been removed above.
						if (null != this.infoWindowView) {
							MapView$LayoutParams layoutParams = null;
							GeoPoint geoPoint = poiItem.point;
							// The intrinsic size is passed rather than the anchor-shifted bounds,
							// so the value does not depend on whether the marker is centered or
							// bottom-aligned.
							int markerHeight = this.markerDrawable
									.getIntrinsicHeight();
							int markerWidth = this.markerDrawable
									.getIntrinsicWidth();
							if (this.infoWindowAdapter != null) {
								layoutParams = this.infoWindowAdapter
										.getInfowindowLayoutOutParameter(
												geoPoint, markerWidth,
												markerHeight);
							} else {
								layoutParams = getInfoWindowDefaultLayoutParameter(
										geoPoint, markerWidth, markerHeight);
							}
							// Adding a view that already has a parent would fail, so an attached
							// view is only re-laid out.
							if (this.mapView.indexOfChild(this.infoWindowView) < 0) {
								this.mapView.addView(this.infoWindowView,
										layoutParams);
							} else {
								this.mapView.updateViewLayout(
										this.infoWindowView, layoutParams);
							}
							this.mapView.requestLayout();
							// Pans the map so that the item's point becomes the center.
							if (this.animationEnabled) {
								MapController controller = this.mapView
										.getController();
								controller.animateTo(geoPoint);
							}

						}
					}
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		if (null != this.poiItems) {
			int size = this.poiItems.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					PoiItem item = (PoiItem) this.poiItems.get(i);
					if (null != item) {
						drawPoiItem(canvas, mapView, item);
					}
				}
			}
		}
	}

	private void drawPoiItem(Canvas canvas, MapView view,
			PoiItem poiItem) {
		Drawable drawable = this.markerDrawable;
		GeoPoint point = poiItem.point;
		Point pixel = view.getProjection().toPixels(point, null);
		drawDrawableAt(canvas, drawable, pixel.x, pixel.y);
	}

	/**
	 * Moves the shared drawable to (x,y), draws it, then moves it back so that its anchor-relative
	 * bounds survive. Example: (-20,-30,20,0) at (100,200) is drawn as (80,170,120,200) and then
	 * restored.
	 */
	void drawDrawableAt(Canvas canvas, Drawable drawable, int x, int y) {
		Rect bounds = drawable.getBounds();
		drawable.setBounds(bounds.left + x, bounds.top + y, bounds.right
				+ x, bounds.bottom + y);
		drawable.draw(canvas);
		drawable.setBounds(bounds.left - x, bounds.top - y, bounds.right
				- x, bounds.bottom - y);
	}

	/**
	 * The map is invalidated on every tap, whether or not an item was hit.
	 */
	public boolean handleTap(GeoPoint point, MapView mapView) {
		boolean bln = false;
		int temp = findItemIndex(point, mapView);
		if (temp >= 0){
			bln = onTap(temp);
		}else{
			bln = false;
		}
		mapView.postInvalidate();
		return bln;
	}

	/**
	 * Among the items whose marker contains the tap, picks the one nearest in squared pixel
	 * distance; a negative distance marks a miss. Because of the <=, a tie goes to the later
	 * index, which is also the marker drawn on top.
	 */
	private int findItemIndex(GeoPoint geoPoint, MapView mapView) {
		int index = -1;
		Projection projection = mapView.getProjection();
		Point point = projection.toPixels(geoPoint, null);
		double dValue = Double.MAX_VALUE;
		if (null != this.poiItems) {
			int size = this.poiItems.size();
			for (int i = 0; i < size; i++) {
				PoiItem poiItem = (PoiItem) this.poiItems.get(i);
				if (null != poiItem) {
					double distance = squaredDistance(poiItem, projection, point, i);
					if ((distance >= 0.0D) && (distance <= dValue)) {
						dValue = distance;
						index = i;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Returns -1 when the tap lies outside the marker. Example: a tap at (105,190) with the item
	 * at (100,200) gives a delta of (5,-10) and a distance of 25+100=125.
	 */
	private double squaredDistance(PoiItem poiItem,
			Projection projection, Point tapPoint, int i) {
		double distance = -1.0D;
		GeoPoint point = poiItem.point;
		Point itemPoint = projection.toPixels(point, null);
		if (isPointInMarker(itemPoint, projection, tapPoint, i)) {
			Point delta = new Point(tapPoint.x - itemPoint.x,
					tapPoint.y - itemPoint.y);
			distance = delta.x * delta.x + delta.y
					* delta.y;
		}
		return distance;
	}

	/**
	 * Expresses the tap relative to the item's anchor and tests it against the anchored bounds.
	 * Rect.contains excludes the right and bottom edges, so with bottom-aligned bounds a tap
	 * exactly on the anchor (0,0) misses.
	 */
	private boolean isPointInMarker(Point itemPoint,
			Projection projection, Point tapPoint, int index) {
		Point delta = new Point(tapPoint.x - itemPoint.x,
				tapPoint.y - itemPoint.y);
		Rect bounds = this.markerDrawable.getBounds();
		return bounds.contains(delta.x, delta.y);
	}

	/**
	 * Used only for the default window; a window from an adapter is filled by the adapter itself.
	 */
	void fillInfoWindow(PoiItem poiItem) {
		View titleView;
		if (this.infoWindowContainer != null) {
			titleView = this.infoWindowContainer.findViewById(titleViewId);
			if (titleView != null) {
				TextView titleTextView = (TextView) titleView;
				titleTextView.setText(poiItem.name);
			}
			TextView addressTextView = (TextView) this.infoWindowContainer
					.findViewById(addressViewId);
			if (addressTextView != null) {
				addressTextView.setText(poiItem.address);
			}
			int i = addressTextView.getVisibility();
			// A blank address hides its line so the window shrinks.
			// Checking first avoids redundant visibility changes.
			if (poiItem.address.trim().equals("")) {
				// 8 and 0 are the values of View.GONE and View.VISIBLE.
				if (i != 8) {
					addressTextView.setVisibility(View.GONE);
				}
			} else {
				if (i != 0) {
					addressTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * sizeLevel 3 loads the plain nine-patch name and every other level loads the one with the
	 * small_ prefix. The result is null when ctx is null, when the bitmap is missing or when it
	 * has no nine-patch chunk, and then showInfoWindow without an adapter shows nothing.
	 */
	ViewGroup createInfoWindow(Context ctx) {
		ViewGroup container = null;
		if (ctx != null) {
			LinearLayout rootLayout = new LinearLayout(ctx);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			String str = "marker_infowindow.9.png";
			if (MapResources.sizeLevel != 3) {
				str = "small_" + str;
			}
			Bitmap bitmap = MapResources.loadBitmap(ctx, str);
			if (bitmap != null) {
				byte[] ninePatchChunk = bitmap.getNinePatchChunk();
				if (ninePatchChunk != null) {
					rootLayout.setBackgroundDrawable(new NinePatchDrawable(ctx.getResources(), bitmap, ninePatchChunk, new Rect(),null));
					LinearLayout contentLayout = new LinearLayout(ctx);
					contentLayout.setGravity(Gravity.CENTER);
					contentLayout.setOrientation(LinearLayout.VERTICAL);
					contentLayout.setPadding(10, 10, 10, 30);
					TextView titleView = new TextView(ctx);
					titleView.setGravity(Gravity.LEFT);
					// The fixed ids let fillInfoWindow look the views up with findViewById.
					titleView.setId(titleViewId);
					titleView.setTextColor(Color.BLACK);
					titleView.setText("");
					contentLayout.addView(titleView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					TextView addressView = new TextView(ctx);
					addressView.setGravity(Gravity.LEFT);
					addressView.setId(addressViewId);
					addressView.setTextColor(Color.BLACK);
					addressView.setText("");
					contentLayout.addView(addressView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					rootLayout.addView(contentLayout);
					container = rootLayout;
				}
			}
		}
		return container;
	}

	/**
	 * Drops the references to the window and the adapter. The item list object is kept but
	 * emptied.
	 */
	void releaseResources() {
		if (this.infoWindowView != null) {
			this.infoWindowView = null;
		}
		if (this.infoWindowContainer != null) {
			this.infoWindowContainer.removeAllViews();
			this.infoWindowContainer = null;
		}
		if (this.infoWindowAdapter != null) {
			this.infoWindowAdapter = null;
		}
		if (this.poiItems != null) {
			this.poiItems.clear();
		}
	}

	/**
	 * A non-null adapter takes the place of the default window and its layout in showInfoWindow;
	 * passing null brings the default back.
	 */
	public void setCustomInfoWindowAdapter(PoiOverlay$CustomInfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}
}
