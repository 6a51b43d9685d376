/*
 * Shows a list of QPoiInfo search results as markers on a MapView through ItemizedOverlay. The
 * constructor settles on one marker drawable, sizes it and anchors it at its bottom center.
 * setData copies the results into pois and builds one OverlayItem per result from its point, name
 * and address, all sharing that marker. It then calls populate, which reads size() and
 * createItem(). clear() empties both lists and sets them, the view and the marker to null; of the
 * methods here, only size() checks for null lists.
 */
package com.tencent.mapapi.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.tencent.mapapi.internal.ResourceLoader;
import com.tencent.mapapi.poi.QPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class QPoiOverlay extends ItemizedOverlay
{
	/** 搜索结果覆盖物 */
	private ArrayList pois = new ArrayList();
	private List overlayItems = new ArrayList();

	// Constructor
	public QPoiOverlay(Drawable marker, Activity act, MapView loc)
	{
		super(marker);
		this.activity = act;
		this.mapView = loc;
		this.marker = marker;
		
		// With no marker passed in, a bundled image is loaded: screens at 160 dpi or lower get the
		// small one, so 160 gives small and 240 gives big.
		if (this.marker == null)
		{
			// 低密度屏幕使用小图标
			if(160 >= ResourceLoader.densityDpi)
			{
				this.marker = ResourceLoader.loadDrawable(mapView.getContext(), "marker_small.png");
			}
			else
			{
				this.marker = ResourceLoader.loadDrawable(mapView.getContext(), "marker_big.png");
			}
		}
		
		this.marker.setBounds(0, 0, this.marker.getIntrinsicWidth(), this.marker.getIntrinsicHeight());

		boundCenterBottom(this.marker);

		pois.clear();
		// Both lists are empty here, so populate sees size() of 0.
		this.populate();
	}
	
	public void clear()
	{
		if (pois != null)
		{
			for (;!pois.isEmpty();)
			{
				QPoiInfo info = (QPoiInfo)pois.remove(0);
				info.clear();
			}
			pois.clear();
		}
		
		pois = null;

		if (overlayItems != null)
		{
			for (; !overlayItems.isEmpty();)
			{
				overlayItems.remove(0);
			}
			overlayItems.clear();
		}
		
		overlayItems = null;

		this.activity = null;
		this.mapView = null;
		if (marker != null)
		{
			marker.setCallback(null);
		}
		marker = null;
	}
	
	public void setData(List en)
	{
		pois.clear();
		overlayItems.clear();

		for(int i=0; i<en.size(); i++)
		{
			pois.add(en.get(i));
		}
		
		for (int i = 0; i < pois.size(); i++)
		{
			// Items are built in the same order as pois, so item i and getPoi(i) refer to the same
			// result.
			overlayItems.add(new OverlayItem(((QPoiInfo) pois.get(i)).point, ((QPoiInfo) pois.get(i)).name,
				((QPoiInfo) pois.get(i)).address));
		}

		for (int i = 0; i < overlayItems.size(); i++)
		{
			((OverlayItem)overlayItems.get(i)).setMarker(this.marker);
		}
		
		super.populate();
		this.mapView.postInvalidate();
	}

	/**
	 * 使地图中心定位至Poi结果的第一个
	 */
	public void animateTo()
	{
		if (pois.size() > 0)
		{
			this.mapView.getController().animateTo(((QPoiInfo) (pois.get(0))).point);
		}
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return (OverlayItem) overlayItems.get(i);
	}

	@Override
	public int size()
	{
		return overlayItems == null ? 0 : overlayItems.size();
	}

	/**
	 * 覆盖物被点击
	 */
	@Override
	protected boolean onTap(int index)
	{
		super.onTap(index);
		return false;
	}
	
	public QPoiInfo getPoi(int index){
		// An index at or past the end returns null; a negative index reaches ArrayList.get and
		// throws.
		if(index<pois.size()){
			return (QPoiInfo)pois.get(index);
		}
		return null;
	}

	private Activity activity;
	private MapView mapView;
	private Drawable marker;

	protected Drawable getDefaultMarker()
	{
		return marker;
	}
}
