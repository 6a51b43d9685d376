/*
 * Extends the POI overlay to draw a route polyline beneath its markers and to turn bus or drive
 * route results into labelled PoiItems. The route's GeoPoints are projected once at zoom level 18
 * into a cached Path, relative to the first point. Each draw then maps that Path onto the current
 * view with a matrix built from the screen-center shift, the center-point change since caching,
 * the scale state and 2^(zoom-18). setRoutePoints drops the cached Path so that the next draw
 * rebuilds it. Markers use a centered corner bitmap, and info windows sit directly on the point.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

import com.tencent.tencentmap.mapsdk.route.QBusRouteInfo;
import com.tencent.tencentmap.mapsdk.route.QBusRouteSegment;
import com.tencent.tencentmap.mapsdk.route.QDriveRouteInfo;
import com.tencent.tencentmap.mapsdk.route.QPlaceMark;
import com.tencent.tencentmap.mapsdk.search.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends PoiOverlay {
	/**
	 * Created lazily in drawRoute as a blue, anti-aliased, round-capped stroke unless setRoutPaint
	 * supplied one.
	 */
	private Paint routePaint = null;
	/**
	 * The screen center captured when the path was built; each draw compares it with the current
	 * one.
	 */
	private Point routeOrigin = null;
	private List routePoints = null;
	/**
	 * The view-state center point captured when the path was built; dx and dy in drawRoute are
	 * measured from it.
	 */
	private PointF lastCenter = null;
	private Path routePath = null;
	/**
	 * The level-18 screen position of the first route point; the path is stored relative to it and
	 * shifted back by it when drawn.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * The intended on-screen line width. 0 means the default of 10 is used on the next draw.
	 */
	private float strokeWidth = 0.0F;

	/**
	 * Copies the list. The cached path is dropped only when an earlier list existed. With a null
	 * or empty list, buildRoutePath yields null and no line is drawn.
	 */
	public void setRoutePoints(List list) {
		if (this.routePoints != null) {
			this.routePoints.clear();
			if (this.routePath != null) {
				this.routePath.reset();
				this.routePath = null;
			}
		}
		if (list != null) {
			if (null == this.routePoints) {
				this.routePoints = new ArrayList();
			}
			this.routePoints.addAll(list);
		}
	}

	/**
	 * A null route, a missing or empty node list, or a missing or empty segment list clears both
	 * the items and the route. Otherwise each non-null segment whose start index lies inside the
	 * node list gives one PoiItem; types 1 and 2 build the same transfer label from name,
	 * whereGetOn and whereGetOff, and type 0 builds a walking label with the distance.
	 */
	public final void setBusRouteInfo(QBusRouteInfo routeInfo) {
		if (routeInfo == null) {
			setPoiItems(null);
			setRoutePoints(null);
		} else {
			List rountNodeList = routeInfo.routeNodeList;
			if (rountNodeList == null) {
				setPoiItems(null);
				setRoutePoints(null);
			} else {
				int size = rountNodeList.size();
				if (size <= 0) {
					setPoiItems(null);
					setRoutePoints(null);
				} else {
					List routeSegmentList = routeInfo.routeSegmentList;
					if (routeSegmentList == null) {
						setPoiItems(null);
						setRoutePoints(null);
					} else {
						int segmentCount = routeSegmentList.size();
						if (segmentCount == 0) {
							setPoiItems(null);
							setRoutePoints(null);
						} else {
							List items = new ArrayList();
							// address and name carry over between iterations. Type 3 and unknown
							// types therefore keep the label set by an earlier segment.
							String address = "";
							String name = "";
							for (int i = 0; i < segmentCount; i++) {
								QBusRouteSegment item = (QBusRouteSegment) routeSegmentList
										.get(i);
								if (item != null) {
									int startIdxInRouteNodeList = item.startIdxInRouteNodeList;
									if (startIdxInRouteNodeList >= 0
											&& startIdxInRouteNodeList < size) {
										switch (item.busRouteSegmentType) {
										case 1:
											name = "换乘"
													+ item.name;
											address = "从"
													+ item.whereGetOn
													+ "上车,到"
													+ item.whereGetOff
													+ "下车";
											break;
										case 0:
											name = "步行";
											address = "大约"
													+ item.distance + "米";
											break;
										case 2:
											name = "换乘"
													+ item.name;
											address = "从"
													+ item.whereGetOn
													+ "上车,到"
													+ item.whereGetOff
													+ "下车";
											break;
										case 3:
											address = "到达目的地";
											break;
										default:
											break;
										}
										PoiItem poiItem = new PoiItem();
										poiItem.name = name;
										poiItem.address = address;
										// The item sits on the route node where its segment
										// starts, so its marker falls on the drawn line.
										poiItem.point = (GeoPoint) rountNodeList
												.get(startIdxInRouteNodeList);
										items.add(poiItem);
									}
								}
							}
							setPoiItems(items);
							// The whole node list is drawn as the polyline, not only the segment
							// start points.
							setRoutePoints(rountNodeList);
						}
					}
				}
			}
		}
	}

	@Override
	protected MapView$LayoutParams getInfoWindowDefaultLayoutParameter(GeoPoint point, int markerWidth, int markerHeight) {
		// Puts the window's bottom edge at the point itself; markerHeight is not used.
		return new MapView$LayoutParams(MapView$LayoutParams.WRAP_CONTENT, MapView$LayoutParams.WRAP_CONTENT, point, 0, 0 , Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
	}

	/**
	 * Produces exactly two items, start and end. If either point is null, only the items are
	 * cleared and the route points keep their previous value.
	 */
	public final void setDriveRouteInfo(QDriveRouteInfo routeInfo) {
		if (routeInfo == null) {
			setPoiItems(null);
			setRoutePoints(null);
		} else {
			QPlaceMark startPoi = routeInfo.start;
			if (startPoi == null) {
				setPoiItems(null);
				setRoutePoints(null);
			} else {
				QPlaceMark endPoi = routeInfo.end;
				if (endPoi == null) {
					setPoiItems(null);
					setRoutePoints(null);
				} else {
					GeoPoint startPoint = startPoi.point;
					GeoPoint endPoint = endPoi.point;
					if ((startPoint == null) || (endPoint == null)) {
						setPoiItems(null);
					} else {
						List poiItems = new ArrayList();
						PoiItem startPoiItem = new PoiItem();
						startPoiItem.name = "起点";
						startPoiItem.address = "";
						startPoiItem.point = startPoint;
						poiItems.add(startPoiItem);
						PoiItem endPoiItem = new PoiItem();
						endPoiItem.name = "终点";
						endPoiItem.address = "";
						endPoiItem.point = endPoint;
						poiItems.add(endPoiItem);
						setPoiItems(poiItems);
						setRoutePoints(routeInfo.routeNodeList);
					}
				}
			}
		}
	}

	/**
	 * sizeLevel 2 or 3 selects the big corner bitmap. Throws IllegalArgumentException when the
	 * bitmap cannot be loaded.
	 */
	private BitmapDrawable createRouteCornerDrawable(Context context) {
		String coner = "route_coner_small.png";
		if (MapResources.sizeLevel == 3) {
			coner = "route_coner_big.png";
		} else {
			if (MapResources.sizeLevel == 2) {
				coner = "route_coner_big.png";
			}
		}
		Bitmap bitmap = MapResources.loadBitmap(context, coner);
		if (bitmap == null) {
			throw new IllegalArgumentException(coner
					+ " is missing in tencent mapsdk!");
		}
		Resources resources = context.getResources();
		return new BitmapDrawable(resources, bitmap);
	}

	@Override
	public void draw(Canvas canvas, MapView view) {
		drawRoute(canvas, this.routePoints);
		super.draw(canvas, view);
	}

	@Override
	final void attachToMap(MapView mapView) {
		this.mapView = mapView;
		if (this.mapView != null) {
			this.infoWindowContainer = createInfoWindow(this.mapView.getContext());
			if (this.markerDrawable == null) {
				this.markerDrawable = createRouteCornerDrawable(this.mapView.getContext());
			}
			if (this.markerDrawable == null) {
				throw new IllegalArgumentException("the drawable can not be null!");
			}
			centerDrawable(this.markerDrawable);
		}
	}

	/**
	 * Requires attachToMap to have set mapView. The path is built lazily on the first draw after a
	 * reset, and origin and center are captured at that moment.
	 */
	private void drawRoute(Canvas canvas, List list) {
		if (this.routePath == null) {
			this.routeOrigin = this.mapView.getMapContext().viewState.getScreenCenter();
			this.routePath = buildRoutePath(list);
			this.lastCenter = this.mapView.getMapContext().viewState.getCenterPoint();
		}
		if ((this.routePath != null) && (canvas != null)) {
			PointF center = this.mapView.getMapContext().viewState.getCenterPoint();
			// How far the center point has moved since the path was built; the y part is applied
			// with its sign flipped below, the x part is not.
			double dx = this.lastCenter.x - center.x;
			double dy = this.lastCenter.y - center.y;
			float scale = this.mapView.getMapContext().scaleState.getScale();
			MapViewState mapViewState = this.mapView.getMapContext().viewState;
			double levelDiff = mapViewState.zoomLevel - 18;
			// the path was built at zoom level 18, so rescale it to the current level
			float zoomScale = (float) Math.pow(2.0D, (float) levelDiff);
			Point point = this.mapView.getMapContext().viewState.getScreenCenter();
			canvas.save();
			Matrix matrix = new Matrix();
			// The screen center's shift since the build; the path is translated by the opposite
			// amount.
			int x = this.routeOrigin.x - point.x;
			int y = this.routeOrigin.y - point.y;
			if ((x != 0) || (y != 0)) {
				matrix.postTranslate(-x, -y);
			}
			if ((this.offsetX != 0) || (this.offsetY != 0)) {
				// Because the path starts at (0,0), this translation puts the first point back at
				// its level-18 screen position.
				matrix.postTranslate(this.offsetX, this.offsetY);
			}
			matrix.postTranslate((float) dx, (float) (-dy));
			// Both scales are applied about the current screen center: first the scale state, then
			// the zoom-level factor.
			matrix.postScale(scale, scale, point.x, point.y);
			matrix.postScale(zoomScale, zoomScale, point.x, point.y);
			canvas.concat(matrix);
			if (this.routePaint == null) {
				this.routePaint = new Paint();
				this.routePaint.setStyle(Paint.Style.STROKE);
				this.routePaint.setAntiAlias(true);
				this.routePaint.setColor(Color.BLUE);
				this.routePaint.setStrokeCap(Paint.Cap.ROUND);
				this.routePaint.setStrokeJoin(Paint.Join.ROUND);
			}
			if (this.strokeWidth == 0.0F) {
				this.strokeWidth = 10.0F;
			}
			// keep the on-screen line width constant regardless of the matrix scale
			float width = 1.0F / zoomScale / scale * this.strokeWidth;
			this.routePaint.setStrokeWidth(width);
			canvas.drawPath(this.routePath, this.routePaint);
			// Undoes the concat so that the parent draws its markers on an untransformed canvas.
			canvas.restore();
		}
	}

	/**
	 * Holds the caller's Paint itself and forces its style to STROKE. Its stroke width becomes the
	 * on-screen width, and a width of 0 is replaced by 10 on the next draw.
	 */
	public void setRoutPaint(Paint paint) {
		if (paint != null) {
			this.routePaint = paint;
			this.strokeWidth = this.routePaint.getStrokeWidth();
			Paint.Style style = this.routePaint.getStyle();
			if (style != Paint.Style.STROKE) {
				this.routePaint.setStyle(Paint.Style.STROKE);
			}
		}
	}

	// builds the path at zoom level 18, relative to its first point
	private Path buildRoutePath(List list) {
		// Returns null when the list is null or empty, when routeOrigin is unset or when the view
		// state is null. Null points and points that fail to convert are skipped.
		Path path = null;
		if ((list != null) && (this.routeOrigin != null)) {
			int pointCount = list.size();
			if (pointCount > 0) {
				Path newPath = new Path();
				MapViewState mapState = this.mapView.getMapContext().viewState;
				if (mapState != null) {
					// The map center in level-18 world coordinates, paired with routeOrigin as the
					// reference for every conversion below.
					PointF worldCenter = mapState.toWorldPoint(this.mapView.getMapCenter(), 18);
					for (int j = 0; j < pointCount; j++) {
						GeoPoint point = (GeoPoint) list.get(j);
						if (point != null) {
							MapViewState$GeoPixelConverter converter = mapState.pixelConverter;
							Point screenPoint = converter.toScreenPoint(point, worldCenter, this.routeOrigin, 18, 1.0F);
							if (screenPoint != null) {
								// Example: a first point at (300,500) stores the offsets and moves
								// to (0,0); a next point at (320,480) becomes lineTo(20,-20).
								if (j == 0) {
									this.offsetX = screenPoint.x;
									this.offsetY = screenPoint.y;
									newPath.moveTo(0.0F, 0.0F);
								} else {
									int x = screenPoint.x - this.offsetX;
									int y = screenPoint.y - this.offsetY;
									newPath.lineTo(x, y);
								}
							}
						}
					}
					path = newPath;
				}
			}
		}
		return path;
	}

	@Override
	protected void onRemoveOverlay() {
		// The parent closes the window and empties the items; the route points and the cached path
		// are cleared here.
		super.onRemoveOverlay();
		if (this.routePoints != null) {
			this.routePoints.clear();
		}
		if (this.routePath != null) {
			this.routePath.reset();
			this.routePath = null;
		}
	}
}
