/*
 * Relays location-provider enable and disable events to a TouchSwitchPanel so that its location
 * switch is redrawn. Location updates and status changes are ignored.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationChange listener.
 */
final class LocationChangeListener implements LocationListener {
    final TouchSwitchPanel panel;

    LocationChangeListener(TouchSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onLocationChanged(Location location) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // The provider argument is not passed on, so whichever provider changed, only the
        // "switch_location" key is refreshed.
        panel.refreshSwitch("switch_location");
    }

    @Override
    public final void onProviderEnabled(String provider) {
        panel.refreshSwitch("switch_location");
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
