/*
 * Keeps the centre and zoom that its controller changes and its projection reads. It draws
 * overlays in the order they were added and hands a finger lift to overlays topmost first. Child
 * views are placed at their geo anchor's pixel on every layout pass, so any centre or zoom change
 * that requests layout moves them. The controller, context and projection are built with the view
 * and read its fields.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the map SDK's map view (a tile renderer, which can't be had). It keeps a centre
 * and a zoom level, draws its overlays over a plain background and places its child views
 * (info windows) at their geo points. It sits beside the SDK classes the project holds
 * (GeoPoint, PoiOverlay, RouteOverlay), which it draws; so it lives here and not in stubs/.
 */
public class MapView extends ViewGroup {
    private final ArrayList<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final MapContext mapContext = new MapContext(this);
    private final Projection projection = new Projection(this);
    /**
     * Package-visible so the controller can set it directly; getMapCenter hands out a new GeoPoint
     * rather than this object.
     */
    GeoPoint center = new GeoPoint(39908716, 116397529);
    /**
     * Kept within 4..18 only by MapController.setZoom; the field itself is not checked.
     */
    int zoomLevel = 10;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
        // Sets the shared image size level from this screen's density.
        MapResources.prepare(context);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public int getMinZoomLevel() {
        return 4;
    }

    public int getMaxZoomLevel() {
        return 18;
    }

    public void addOverlay(Overlay overlay) {
        // There is no duplicate check, so an overlay added twice is drawn twice.
        overlays.add(overlay);
        overlay.attachToMap(this);
        invalidate();
    }

    public void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.onRemoveOverlay();
            invalidate();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Overlays are dropped without their onRemoveOverlay call.
        overlays.clear();
        removeAllViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Iterates over a copy so an overlay can add or remove overlays while drawing.
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed, but only the lift acts, so a drag ends as a tap where the
        // finger leaves the screen.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
        // The last added overlay is asked first, and the first one that returns true ends the tap.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTap(point, this)) {
                return true;
            }
        }
        // Only when no overlay claimed the tap does every overlay get onEmptyTap.
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.onEmptyTap(point);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            if (child.getLayoutParams() instanceof MapView$LayoutParams) {
                MapView$LayoutParams lp = (MapView$LayoutParams) child.getLayoutParams();
                // A 100x40 child anchored at pixel (200,300) with offset (0,-10) is laid out at
                // left 150, top 250. Without an anchor, the pixel is (0,0).
                Point p = lp.point != null ? projection.toPixels(lp.point, null) : new Point(0, 0);
                x = p.x + lp.x - w / 2;
                y = p.y + lp.y - h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are replaced through generateLayoutParams, which keeps the width and height
        // but no anchor.
        return p instanceof MapView$LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MapView$LayoutParams(MapView$LayoutParams.WRAP_CONTENT, MapView$LayoutParams.WRAP_CONTENT, null, 0, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MapView$LayoutParams(p.width, p.height, null, 0, 0, 0);
    }
}
