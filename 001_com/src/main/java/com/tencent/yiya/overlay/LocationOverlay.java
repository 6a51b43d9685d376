/*
 * Map overlay that draws the device's position. It first draws a translucent circle whose pixel
 * radius is the accuracy in metres divided by the map's metres per pixel, then draws the icon
 * rotated by direction about the same point. The three setters only store values. A null location,
 * or a latitude of Integer.MAX_VALUE, draws nothing.
 */
package com.tencent.yiya.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.Overlay;

/**
 * The phone's own position on the map: its icon turned to the heading, over a circle as wide as
 * the position's accuracy. Nothing is drawn before the first position arrives.
 */
public class LocationOverlay extends Overlay {
    private final Bitmap icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GeoPoint location;
    private float accuracy;
    private float direction;

    public LocationOverlay(Bitmap icon) {
        this.icon = icon;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public void setAccuracy(float meters) {
        this.accuracy = meters;
    }

    public void setDirection(float degrees) {
        this.direction = degrees;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (location == null || location.getLatitudeE6() == Integer.MAX_VALUE) {
            return;
        }
        Point p = mapView.getProjection().toPixels(location, null);
        // ground metres per pixel at this latitude and zoom (256-pixel tiles)
        double metersPerPixel = 156543.034 * Math.cos(Math.toRadians(location.getLatitudeE6() / 1E6))
                / Math.pow(2, mapView.getZoomLevel());
        paint.setColor(0x332196F3);
        // Example: at latitude 0 and zoom 10, metersPerPixel is 156543.034 / 1024, about 152.9, so
        // an accuracy of 50 m gives a radius of about 0.33 pixels.
        canvas.drawCircle(p.x, p.y, (float) (accuracy / metersPerPixel), paint);
        if (icon != null) {
            // save and restore keep the rotation from affecting anything drawn after this overlay.
            canvas.save();
            canvas.rotate(direction, p.x, p.y);
            // The bitmap is centred on the point, and the rotation set above turns it around that
            // centre.
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            canvas.restore();
        }
    }
}
