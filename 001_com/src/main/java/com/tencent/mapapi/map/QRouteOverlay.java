/*
 * Draws a route of GeoPoints as one blue stroked path, with a dot at its first node.
 * setRouteNodeList keeps the node list and splits its non-null points into RouteGroups of at most
 * 200. Each group carries a latitude/longitude bounding box. draw builds cachedPath in screen
 * pixels from those groups. It keeps only runs of points and segments that reach the screen
 * rectangle. For a group whose box is off screen, it projects only the first and last points. The
 * path is reused on every later draw until resetPath or setRouteNodeList clears it, so it keeps
 * the pixel positions it had when it was built.
 */
package com.tencent.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class QRouteOverlay extends Overlay
{
	private List routeNodes = null; ///< 用于保存路线数据
	/**
	 * Rebuilt by each setRouteNodeList call and read by draw to build the path.
	 */
	public List listRouteGroups = null;

	/**
	 * For example, 450 non-null nodes form groups of 200, 200 and 50.
	 */
	private final int maxGroupSize = 200; ///< 路线分组最大个数
	private Paint linePaint; ///< 用于画线
	private Paint pointPaint; ///< 画点
	/**
	 * Null means draw must rebuild it. Otherwise it holds pixel coordinates from the draw that
	 * built it.
	 */
	private Path cachedPath = null; ///< path cache
	private MapView mapView; ///< 地图view

	public QRouteOverlay(MapView mapView)
	{
		this.mapView = mapView;

		linePaint = new Paint();
		linePaint.setColor(Color.BLUE);
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(4);
		linePaint.setAntiAlias(true);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		pointPaint = new Paint();
		pointPaint.setColor(Color.BLUE);
		pointPaint.setStyle(Style.FILL);
		pointPaint.setAntiAlias(true);
		pointPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	
	public void animateTo(int index)
	{
		if (routeNodes == null || routeNodes.isEmpty())
			return;

		// An out-of-range index falls back to the first node: index 5 with 3 nodes animates to
		// node 0.
		if (index >= 0 && index < routeNodes.size())
		{
			mapView.getController().animateTo((GeoPoint) routeNodes.get(index));
		}
		else
		{
			mapView.getController().animateTo((GeoPoint) routeNodes.get(0));
		}
	}

	/* (non-Javadoc)
	 * @see com.tencent.mapapi.map.Overlay#draw(android.graphics.Canvas, com.tencent.mapapi.map.MapView, boolean)
	 */
	@Override
	public void draw(Canvas canvas, MapView view, boolean shadow)
	{
		if (shadow || routeNodes == null)
			return;

		if (routeNodes.isEmpty())
			return;

		//---------画起点---------
		Point startPoint = view.getProjection().toPixels((GeoPoint) routeNodes.get(0), null);
		canvas.drawCircle(startPoint.x, startPoint.y, 2, pointPaint);

		if (cachedPath == null)
		{
			Path m_path = null; // 保存Path

			do
			{
				if (listRouteGroups == null)
					break;

				final int size = listRouteGroups.size();
				if (size == 0)
					break;

				// True while no sub-path is open; the next visible point or crossing segment
				// starts a new Path p.
				boolean bNewPath = true; // 新的路线
				boolean bGroupCanSee = false; // 组中点是否在可视范围之内

				// These carry over from one group to the next, so a group's first point joins the
				// last point of the previous group.
				Point preScreenPoint = null;
				Point screenPoint = null;
				Path p = null;
				boolean bCurrentPointInRect = false;
				boolean bLastPointIsInRect = false;
				boolean bLastLineInRect = false; // 上一线段是否在范围内

				RouteGroup routeGroup;
				for (int gi = 0; gi < size; ++gi)
				{
					routeGroup = (RouteGroup) listRouteGroups.get(gi);
					if (routeGroup == null)
						continue;

					final int size2 = routeGroup.points.size();
					if (size2 == 0)
						continue;

					// 判断组的范围是否在可视范围之内
					bGroupCanSee = isRouteGroupCanSee(routeGroup);

					GeoPoint pt;
					for (int i = 0; i < size2; ++i)
					{
						if (i != 0)
						{
							// For a hidden group, after the first point the index jumps to the
							// last one. Only the two ends get projected, which keeps the joins to
							// the neighbouring groups.
							if (!bGroupCanSee)
							{
								// 组不在可视范围之内,直接跳到最后一个点
								i = size2 - 1;
							}
						}
						pt = (GeoPoint) routeGroup.points.get(i);
						if (pt == null)
							continue;
						if (screenPoint != null)
						{
							// Copies the previous projection before screenPoint is replaced, so
							// the segment test has both ends.
							if (preScreenPoint == null)
							{
								preScreenPoint = new Point(screenPoint.x, screenPoint.y);
							}
							else
							{
								preScreenPoint.x = screenPoint.x;
								preScreenPoint.y = screenPoint.y;
							}
						}

						screenPoint = mapView.getProjection().toPixels(pt, null);
						if (screenPoint == null)
							continue;

						//判断当前点是否在可视范围之内
						bCurrentPointInRect = bGroupCanSee && isPointInRect(screenPoint);

						//点在范围之内
						if (bCurrentPointInRect == true)
						{
							if (bNewPath == true)
							{
								p = new Path();
								// A new run starts at the previous point when there is one, so the
								// segment coming onto the screen is drawn.
								if (preScreenPoint == null)
								{
									p.moveTo(screenPoint.x, screenPoint.y);

								}
								else
								{
									p.moveTo(preScreenPoint.x, preScreenPoint.y);
									p.lineTo(screenPoint.x, screenPoint.y);
								}
								bNewPath = false;
							}
							else
							{
								p.lineTo(screenPoint.x, screenPoint.y);
							}

							bLastPointIsInRect = true;
						}
						else
						{
							// Both ends of the segment are off screen, so the segment is tested
							// against the screen rectangle.
							if (bLastPointIsInRect == false)
							{
								//判断线段是否在范围内
								boolean isLineCrossRect;
								do
								{
									if (preScreenPoint == null || screenPoint == null)
									{
										isLineCrossRect = false;
										break;
									}

									//点是否都出现在屏幕左侧
									if (preScreenPoint.x < 0 && screenPoint.x < 0)
									{
										isLineCrossRect = false;
										break;
									}

									//点是否都出现在屏幕上侧
									if (preScreenPoint.y < 0 && screenPoint.y < 0)
									{
										isLineCrossRect = false;
										break;
									}

									//点是否都出现在屏幕右侧
									if (preScreenPoint.x > mapView.getMapContext().display.getScreenWidth() && screenPoint.x > mapView.getMapContext().display.getScreenWidth())
									{
										isLineCrossRect = false;
										break;
									}

									//点是否都出现在屏幕下侧
									if (preScreenPoint.y > mapView.getMapContext().display.getScreenHeight() && screenPoint.y > mapView.getMapContext().display.getScreenHeight())
									{
										isLineCrossRect = false;
										break;
									}

									// 竖直线段
									if (preScreenPoint.x == screenPoint.x)
									{
										isLineCrossRect = true;
										break;
									}

									// The line is y = kx + b. y1 and y2 are its heights at x = 0
									// and x = width; x1 and x2 are where it meets y = 0 and y =
									// height. For example, (-10, 50) to (10, 70) gives k = 1 and b
									// = 60, so y1 = 60 is within the height and the segment counts
									// as crossing.
									float k = (float) (screenPoint.y - preScreenPoint.y) / (screenPoint.x - preScreenPoint.x);
									float b = preScreenPoint.y - preScreenPoint.x * k;
									float y1 = b;
									float y2 = mapView.getMapContext().display.getScreenWidth() * k + b;
									float x1 = -b / k;
									float x2 = (mapView.getMapContext().display.getScreenHeight() - b) / k;

									//线段是否穿过矩形左边
									if (y1 >= 0 && y1 <= mapView.getMapContext().display.getScreenHeight())
									{
										isLineCrossRect = true;
										break;
									}

									//线段是否穿过矩形右边
									if (y2 >= 0 && y2 <= mapView.getMapContext().display.getScreenHeight())
									{
										isLineCrossRect = true;
										break;
									}

									//线段是否穿过矩形上边
									if (x1 >= 0 && x1 <= mapView.getMapContext().display.getScreenWidth())
									{
										isLineCrossRect = true;
										break;
									}

									//线段是否穿过矩形下边
									if (x2 >= 0 && x2 <= mapView.getMapContext().display.getScreenWidth())
									{
										isLineCrossRect = true;
										break;
									}

									isLineCrossRect = false;
								}
								while (false);

								if (isLineCrossRect == false)
								{
									// 线段不在范围内
									bLastLineInRect = false;
								}
								else
								{
									// A crossing segment either starts a new path or extends the
									// open one. If the open path did not end at the previous
									// point, the line first goes to that point.
									if (bNewPath == true)
									{
										p = new Path();
										p.moveTo(preScreenPoint.x, preScreenPoint.y);
										p.lineTo(screenPoint.x, screenPoint.y);
										bNewPath = false;
									}
									else
									{
										if (bLastLineInRect == true)
										{
											p.lineTo(screenPoint.x, screenPoint.y);
										}
										else
										{
											p.lineTo(preScreenPoint.x, preScreenPoint.y);
											p.lineTo(screenPoint.x, screenPoint.y);
										}
									}

									bLastLineInRect = true;
								}

								// 结束当前路线
								if (p != null && bNewPath == false)
								{
									if (m_path == null)
										m_path = new Path();
									m_path.addPath(p);
								}
								bNewPath = true;
							} // ~~~ last point is in rect
							else
							{
								// The previous point was on screen, so the line is carried out to
								// this off-screen point and p stays open.
								p.lineTo(screenPoint.x, screenPoint.y);
								bLastLineInRect = true;
							}

							bLastPointIsInRect = false;
						} // ~~~ point is in rect
					}
				}

				// Appends the run still open after the last group.
				if (bNewPath == false)
				{
					if (p != null)
					{
						if (m_path == null)
							m_path = new Path();
						m_path.addPath(p);
					}
				}
			}
			while (false);

			// Stays null when nothing reached the screen, so the next draw tries again.
			cachedPath = m_path;
		}

		if (cachedPath != null)
		{
			canvas.drawPath(cachedPath, linePaint);
		}
	}

	/**
	 * 判断组中的点是否有在可视范围内
	 */
	boolean isRouteGroupCanSee(RouteGroup rg)
	{
		// Projects the box corners and returns false if the box lies wholly past any screen edge.
		// It also returns false for a null group or corners.
		do
		{
			if (rg == null)
				break;

			GeoPoint p1 = rg.topLeft;
			GeoPoint p2 = rg.bottomRight;
			if (p1 == null || p2 == null)
				break;

			Point p3 = mapView.getProjection().toPixels(p1, null);
			Point p4 = mapView.getProjection().toPixels(p2, null);

			final int iScreenW = mapView.getMapContext().display.getScreenWidth();
			final int iScreenH = mapView.getMapContext().display.getScreenHeight();

			int w = p4.x - p3.x;
			int h = p4.y - p3.y;

			boolean inVisible = false;

			do
			{
				//判断视野西
				if (p3.x < -w)
				{
					inVisible = true;
					break;
				}
				//判断视野东
				if (p3.x > iScreenW)
				{
					inVisible = true;
					break;
				}
				//判断视野北
				if (p3.y < -h)
				{
					inVisible = true;
					break;
				}
				//判断视野南
				if (p3.y > iScreenH)
				{
					inVisible = true;
					break;
				}

				// visible
				inVisible = false;
			}
			while (false);

			return !inVisible;
		}
		while (false);

		return false;
	}

	boolean isPointInRect(Point p)
	{
		if (p == null)
			return false;

		// Only the open interior counts: a point at x = 0, y = 0, or exactly at the width or
		// height is outside.
		if (p.x <= 0 || p.y <= 0)
			return false;

		if (p.x >= mapView.getMapContext().display.getScreenWidth() || p.y >= mapView.getMapContext().display.getScreenHeight())
			return false;

		return true;
	}

	public boolean isGeoPointCanSee(GeoPoint gp)
	{
		// Every point counts as visible.
		return true;
	}

	/**
	 * 设置线条的ARGB
	 */
	public void setLineColor(int a, int r, int g, int b)
	{
		linePaint.setARGB(a, r, g, b);
	}

	/**
	 * 设置线条的颜色
	 */
	public void setLineColor(int color)
	{
		linePaint.setColor(color);
	}

	/**
	 * 重置Path
	 */
	final void resetPath()
	{
		// Clearing the cache makes the next draw rebuild the path from listRouteGroups.
		if (cachedPath != null)
		{
			cachedPath.reset();
			cachedPath = null;
		}
	}

	/**
	 * 获取路线点列表
	 */
	public List getRouteNodeList()
	{
		return routeNodes;
	}

	/**
	 * 设置路线点列表
	 */
	public void setRouteNodeList(List nodes)
	{
		// The list is kept by reference. The cached path is cleared so the new nodes are drawn.
		routeNodes = nodes;
		resetPath();

		// A null or empty node list leaves listRouteGroups as an empty list.
		if (listRouteGroups == null)
		{
			listRouteGroups = new ArrayList();
		}
		else
		{
			listRouteGroups.clear();
		}

		do
		{
			if (routeNodes == null)
				break;

			final int size = routeNodes.size();
			if (size <= 0)
				break;

			// 保存路线组
			RouteGroup rg = new RouteGroup();
			GeoPoint p = null;

			// 组内点个数
			int iTmpPointCount = 0;

			for (int i = 0; i < size; ++i)
			{
				p = (GeoPoint) routeNodes.get(i);
				if (p == null)
					continue;

				// 达到最大值时,新建一组
				if (iTmpPointCount == maxGroupSize)
				{
					listRouteGroups.add(rg);
					rg = new RouteGroup();
					iTmpPointCount = 0;
				}

				// 构造组
				if (p == null)
					continue;

				if (rg.points == null)
				{
					rg.points = new ArrayList();
				}
				rg.points.add(p);

				// 构造最大顶点,只是用来判断组内只少有一个点能在可视范围之内
				if (rg.topLeft == null)
				{
					rg.topLeft = new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
				}
				if (rg.bottomRight == null)
				{
					rg.bottomRight = new GeoPoint(p.getLatitudeE6(), p.getLongitudeE6());
				}

				//纬度越大对应像素的下标越小
				if (rg.topLeft.getLatitudeE6() < p.getLatitudeE6())
				{
					rg.topLeft.setLatitudeE6(p.getLatitudeE6());
				}
				// 经度越小越靠西
				if (rg.topLeft.getLongitudeE6() > p.getLongitudeE6())
				{
					rg.topLeft.setLongitudeE6(p.getLongitudeE6());
				}
				// 纬度越小对应像素的下标越大
				if (rg.bottomRight.getLatitudeE6() > p.getLatitudeE6())
				{
					rg.bottomRight.setLatitudeE6(p.getLatitudeE6());
				}
				// 经度越大越靠东
				if (rg.bottomRight.getLongitudeE6() < p.getLongitudeE6())
				{
					rg.bottomRight.setLongitudeE6(p.getLongitudeE6());
				}

				++iTmpPointCount;
			}

			if (iTmpPointCount > 0)
			{
				listRouteGroups.add(rg);
			}
		}
		while (false);
	}
};
